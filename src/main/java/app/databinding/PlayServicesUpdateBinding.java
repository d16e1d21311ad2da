/*
 * Wraps the play_services_update layout, a LinearLayout root with no child views exposed. Both
 * inflate overloads end in bind, which checks the view for null and casts it.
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
 * Holds the notice shown when Google Play services need an update.
 */
public final class PlayServicesUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlayServicesUpdateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayServicesUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayServicesUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. attachToParent true adds the root by hand and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.play_services_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayServicesUpdateBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since the layout has no required children.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root that is not a LinearLayout throws ClassCastException.
    return new PlayServicesUpdateBinding((LinearLayout) rootView);
  }
}
