/*
 * Wraps the total sum row: a ConstraintLayout root with a label TextView and an amount TextView.
 * bind checks only the root for null, then fills both text fields straight from findViewById.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

/**
 * Holds the total sum row of the purchase screens.
 */
public final class TotalSumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView amount;

  private TotalSumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull TextView amount) {
    this.rootView = rootView;
    this.label = label;
    this.amount = amount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView takes layout params from parent while
    // leaving the attach step to this method.
    View root = inflater.inflate(R.layout.total_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalSumBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // label and amount are resolved through View.findViewById on the root, which searches the root
    // and its descendants for each id.
    return new TotalSumBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.label),
        rootView.findViewById(R.id.amount));
  }
}
