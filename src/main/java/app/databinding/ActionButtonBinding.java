/*
 * Wraps the action_button layout, whose root is the MaterialButton itself. The binding therefore
 * has no child fields, and bind only checks and casts the view it is given. Both inflate overloads
 * end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

/**
 * The layout root is itself the button.
 */
public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ActionButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // This null check takes the place of the child lookups other bindings do; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root that is not a MaterialButton throws ClassCastException here.
    return new ActionButtonBinding((MaterialButton) rootView);
  }
}
