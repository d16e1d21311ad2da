/*
 * Wraps the layout shown when there are no previous journeys. Its root is a LinearLayout, and no
 * child views are referenced in code. Either inflate method builds the view and hands it to bind,
 * which only checks the root for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

/**
 * Holds the view shown when there are no previous journeys.
 */
public final class PreviousJourneysEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreviousJourneysEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousJourneysEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousJourneysEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root's layout params
    // against parent without adding it. The view is added below only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.previous_journeys_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousJourneysEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new PreviousJourneysEmptyBinding((LinearLayout) rootView);
  }
}
