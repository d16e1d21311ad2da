/*
 * The root of the item_spacing layout is itself a Space, so there are no child views to look up.
 * inflate inflates it and calls bind, which only checks that the root is non-null and casts it to
 * Space.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

/**
 * Binding for <code>res/layout/item_spacing.xml</code>.
 */
public final class SpacingItemBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private SpacingItemBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpacingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacingItemBinding bind(@NonNull View rootView) {
    // Without child lookups nothing else would touch rootView before the cast, so a null root is
    // rejected here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a Space.
    return new SpacingItemBinding((Space) rootView);
  }
}
