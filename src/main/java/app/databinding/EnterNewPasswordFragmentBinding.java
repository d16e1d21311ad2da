/*
 * Wraps the fragment_enter_new_password layout, a RelativeLayout holding a toolbar, a description
 * text, a password field with its TextInputLayout, a progress indicator and a send button. inflate
 * builds the views and hands the root to bind. bind resolves each child by id in field order and
 * stops at the first one missing. The toolbar is not exposed as a plain view: the view found for
 * it is passed to ToolbarBinding.bind, and that nested binding is stored instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class EnterNewPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding built in bind from the view with id nimToolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextView passwordDescription;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final MaterialButton sendButton;

  private EnterNewPasswordFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull TextView passwordDescription,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressIndicator progressIndicator, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.passwordDescription = passwordDescription;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.progressIndicator = progressIndicator;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterNewPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterNewPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. The parent still supplies
    // layout params, and attaching happens afterwards through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_enter_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterNewPasswordFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If every view is present except sendButton, the first five lookups succeed and the block is
    // left with id equal to R.id.sendButton. The code after the block reports that id.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs only after nimToolbar is found. Any exception thrown inside ToolbarBinding.bind
      // propagates out of this method, and no binding is returned.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.passwordDescription;
      TextView passwordDescription = ViewBindings.findChildViewById(rootView, id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new EnterNewPasswordFragmentBinding((RelativeLayout) rootView, binding_nimToolbar,
          passwordDescription, passwordInput, passwordLayout, progressIndicator, sendButton);
    }
    // Reached only through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
