/*
 * Wraps the disruption_details_text layout, whose root is itself a TextView, so the binding holds
 * that one view twice: as the root and as text. Both inflate overloads end in bind, which rejects
 * null and casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

public final class DisruptionDetailsTextBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private DisruptionDetailsTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisruptionDetailsTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisruptionDetailsTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to inflate; the view stays detached unless
    // attachToParent is true and addView below runs.
    View root = inflater.inflate(R.layout.disruption_details_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisruptionDetailsTextBinding bind(@NonNull View rootView) {
    // A null root would pass both casts below and be stored, so it is rejected here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; any other view class fails this cast with ClassCastException.
    TextView text = (TextView) rootView;

    return new DisruptionDetailsTextBinding((TextView) rootView, text);
  }
}
