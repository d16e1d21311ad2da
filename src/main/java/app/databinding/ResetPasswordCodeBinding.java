/*
 * Holds the views of fragment_reset_password_enter_sms_code under a ConstraintLayout root. These
 * are a ResetPasswordCodeInputView, error and number texts, a card exposed as noCodeButton, a
 * ProgressIndicator, and two nested bindings: ToolbarBinding for nimToolbar and InfoBoxBinding for
 * noCodeInfoBox. bind checks the seven required ids in field order and builds each nested binding
 * as soon as its view is found. It then returns the binding or throws NullPointerException for the
 * first id not found. inflate creates the tree and leaves every check to bind.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import o1.InfoBoxBinding;
import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;
import se.tormevik.washington.view.ResetPasswordCodeInputView;

public final class ResetPasswordCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResetPasswordCodeInputView codeInput;

  @NonNull
  public final TextView errorText;

  /**
   * Nested binding made by ToolbarBinding.bind from the view under nimToolbar.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView noCodeButton;

  /**
   * Nested binding made by InfoBoxBinding.bind from the view under noCodeInfoBox, giving access to
   * that box's inner views.
   */
  @NonNull
  public final InfoBoxBinding noCodeInfoBox;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Private, so a binding only comes from bind once all seven lookups have succeeded.
   */
  private ResetPasswordCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResetPasswordCodeInputView codeInput, @NonNull TextView errorText,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialCardView noCodeButton,
      @NonNull InfoBoxBinding noCodeInfoBox, @NonNull TextView numberText,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.errorText = errorText;
    this.nimToolbar = nimToolbar;
    this.noCodeButton = noCodeButton;
    this.noCodeInfoBox = noCodeInfoBox;
    this.numberText = numberText;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the add below runs when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password_enter_sms_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordCodeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // Example: if numberText is absent, codeInput through noCodeInfoBox pass and both nested
    // bindings are already built. id is then set to numberText and the exception names it, and
    // progressIndicator is not looked up.
    missingId: {
      id = R.id.codeInput;
      // Assigned directly to the custom ResetPasswordCodeInputView type, so a different view class
      // under this id throws ClassCastException instead of the missing-id message.
      ResetPasswordCodeInputView codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.noCodeButton;
      MaterialCardView noCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (noCodeButton == null) {
        break missingId;
      }

      id = R.id.noCodeInfoBox;
      View noCodeInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (noCodeInfoBox == null) {
        break missingId;
      }
      // Built as soon as the info box view is found, before numberText and progressIndicator are
      // checked.
      InfoBoxBinding binding_noCodeInfoBox = InfoBoxBinding.bind(noCodeInfoBox);

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ResetPasswordCodeBinding((ConstraintLayout) rootView, codeInput, errorText,
          binding_nimToolbar, noCodeButton, binding_noCodeInfoBox, numberText, progressIndicator);
    }
    // Reached only by a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
