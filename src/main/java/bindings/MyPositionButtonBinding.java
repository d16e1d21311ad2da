/*
 * Wraps a layout whose root element is a FloatingActionButton, so getRoot returns the button
 * itself and there are no children to look up. inflate creates the button, and bind checks it for
 * null before casting.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.tormevik.washington.R;

/**
 * The layout root is itself the button that centres the map on the user's position.
 */
public final class MyPositionButtonBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  private MyPositionButtonBinding(@NonNull FloatingActionButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPositionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPositionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params. addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.my_position_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPositionButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root that is not a FloatingActionButton throws ClassCastException here.
    return new MyPositionButtonBinding((FloatingActionButton) rootView);
  }
}
