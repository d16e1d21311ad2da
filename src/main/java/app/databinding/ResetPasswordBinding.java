/*
 * Holds the views of the fragment_reset_password layout under a RelativeLayout root. These are an
 * email input with its TextInputLayout container, a header text, a send button, a MaterialSwitch,
 * a ProgressIndicator and a toolbar. inflate creates the tree and passes the root to bind. bind
 * checks all seven children in field order and either builds the binding or throws
 * NullPointerException naming the first missing id. The toolbar is exposed as a nested
 * ToolbarBinding, and every other child as the view itself.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under its own id, separately from emailInput, so the layout must give both views their
   * ids.
   */
  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final TextInputEditText emailInput;

  /**
   * Nested binding made by ToolbarBinding.bind from the view under nimToolbar.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Typed as the app's ProgressIndicator view, so the view under this id must be of that class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final TextView resetPasswordHeader;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialSwitch sendSmsCheckbox;

  /**
   * Private, so a binding exists only after bind has found every required view.
   */
  private ResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout emailContainer, @NonNull TextInputEditText emailInput,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator,
      @NonNull TextView resetPasswordHeader, @NonNull MaterialButton sendButton,
      @NonNull MaterialSwitch sendSmsCheckbox) {
    this.rootView = rootView;
    this.emailContainer = emailContainer;
    this.emailInput = emailInput;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.resetPasswordHeader = resetPasswordHeader;
    this.sendButton = sendButton;
    this.sendSmsCheckbox = sendSmsCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; it is attached below when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // Example: if the layout lacks sendButton, the first five lookups pass and the toolbar binding
    // is already built. id is then set to sendButton and the block is left, so sendSmsCheckbox is
    // never looked up and the message names sendButton.
    missingId: {
      id = R.id.emailContainer;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar's nested binding is built before the later lookups run, so it is made even
      // when one of them fails.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.resetPasswordHeader;
      TextView resetPasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordHeader == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendSmsCheckbox;
      // The result is assigned straight to MaterialSwitch, so the view under this id must be a
      // MaterialSwitch or bind throws ClassCastException.
      MaterialSwitch sendSmsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsCheckbox == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other root type throws
      // ClassCastException.
      return new ResetPasswordBinding((RelativeLayout) rootView, emailContainer, emailInput,
          binding_nimToolbar, progressIndicator, resetPasswordHeader, sendButton, sendSmsCheckbox);
    }
    // id still holds the resource of the failed lookup, which getResourceName turns into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
