/*
 * Wraps the journey header layout, a LinearLayout root with no child views referenced in code.
 * bind only checks for null and casts, so the binding returned by inflate offers nothing but
 * getRoot.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

/**
 * Holds the header of the journey planner dashboard.
 */
public final class JourneyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JourneyHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journey_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyHeaderBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException named rootView, because
    // the @NonNull annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new JourneyHeaderBinding((LinearLayout) rootView);
  }
}
