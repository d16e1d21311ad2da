/*
 * Exposes the views of the fragment_create_account layout as typed fields: text input layouts with
 * their edit texts, a switch, a card, a scroll view, a text view, a button, a progress indicator
 * and two nested bindings. inflate builds the tree and passes it to bind. bind checks each child
 * in a fixed order and wraps the two included views through their own bind methods. It returns the
 * instance only when every child exists; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class CreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by AccountConditionsButtonBinding.bind from the view under
   * R.id.accountConditionsButton; the views inside it are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final AccountConditionsButtonBinding accountConditionsButton;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final MaterialSwitch conditionsAccepted;

  @NonNull
  public final MaterialCardView conditionsAcceptedCard;

  @NonNull
  public final MaterialButton createAccountButton;

  @NonNull
  public final TextInputEditText emailInput;

  /**
   * Found under R.id.email rather than an id matching the field name; the other text input layouts
   * follow the same pattern with firstName, lastName, password and phoneNumber.
   */
  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView passwordRules;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Parameter order differs from field order: each layout comes before its input, and content
   * comes after the card. Arguments must therefore follow this order exactly. Swapping two
   * arguments of the same type, such as emailLayout and firstNameLayout, would compile but wire
   * the wrong views.
   */
  private CreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountConditionsButtonBinding accountConditionsButton,
      @NonNull MaterialSwitch conditionsAccepted,
      @NonNull MaterialCardView conditionsAcceptedCard, @NonNull ScrollView content,
      @NonNull MaterialButton createAccountButton, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputEditText firstNameInput, @NonNull TextInputLayout lastNameLayout,
      @NonNull TextInputEditText lastNameInput, @NonNull ToolbarBinding nimToolbar,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText passwordInput,
      @NonNull TextView passwordRules, @NonNull TextInputLayout phoneNumberLayout,
      @NonNull TextInputEditText phoneNumberInput, @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.accountConditionsButton = accountConditionsButton;
    this.conditionsAccepted = conditionsAccepted;
    this.conditionsAcceptedCard = conditionsAcceptedCard;
    this.content = content;
    this.createAccountButton = createAccountButton;
    this.emailLayout = emailLayout;
    this.emailInput = emailInput;
    this.firstNameLayout = firstNameLayout;
    this.firstNameInput = firstNameInput;
    this.lastNameLayout = lastNameLayout;
    this.lastNameInput = lastNameInput;
    this.nimToolbar = nimToolbar;
    this.passwordLayout = passwordLayout;
    this.passwordInput = passwordInput;
    this.passwordRules = passwordRules;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberInput = phoneNumberInput;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root; the parent, if any, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first missing view, so when several are
    // missing only the earliest one is reported.
    missingId: {
      id = R.id.accountConditionsButton;
      View accountConditionsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountConditionsButton == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so it is called even if a later
      // required view turns out to be missing.
      AccountConditionsButtonBinding binding_accountConditionsButton = AccountConditionsButtonBinding.bind(accountConditionsButton);

      id = R.id.conditionsAccepted;
      MaterialSwitch conditionsAccepted = ViewBindings.findChildViewById(rootView, id);
      if (conditionsAccepted == null) {
        break missingId;
      }

      id = R.id.conditionsAcceptedCard;
      MaterialCardView conditionsAcceptedCard = ViewBindings.findChildViewById(rootView, id);
      if (conditionsAcceptedCard == null) {
        break missingId;
      }

      // This id comes from the Material library's R class rather than the app's, so the layout's
      // ScrollView must carry that library id for the lookup to succeed.
      id = com.google.android.material.R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.createAccountButton;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.password;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordRules;
      TextView passwordRules = ViewBindings.findChildViewById(rootView, id);
      if (passwordRules == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the arguments follow the constructor's
      // parameter order, not the field order.
      return new CreateAccountBinding((ConstraintLayout) rootView,
          binding_accountConditionsButton, conditionsAccepted, conditionsAcceptedCard, content,
          createAccountButton, emailLayout, emailInput, firstNameLayout, firstNameInput,
          lastNameLayout, lastNameInput, binding_nimToolbar, passwordLayout, passwordInput,
          passwordRules, phoneNumberLayout, phoneNumberInput, progressIndicator);
    }
    // Example: with every view present except passwordRules, the block exits with id equal to
    // R.id.passwordRules, and the message ends with a name of the form package:id/passwordRules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
