/*
 * Wraps a clickable item layout whose root is a MaterialCardView and whose children are not
 * referenced in code. inflate builds the card and bind null-checks and casts it, so getRoot is the
 * only accessor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds a clickable card row.
 */
public final class ClickableItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private ClickableItemBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater uses parent only for layout params. addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.clickable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickableItemBinding bind(@NonNull View rootView) {
    // Guards against a null view even though it is marked @NonNull, because the annotation is not
    // checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new ClickableItemBinding((MaterialCardView) rootView);
  }
}
