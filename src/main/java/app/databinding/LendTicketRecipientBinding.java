/*
 * Gives typed access to the views of the fragment_lend_ticket_recipient layout, whose root is a
 * ConstraintLayout. inflate creates the view tree and hands it to bind. bind looks up each
 * required child by ID in a fixed order and wraps included sub-layouts in their own binding
 * classes, then stores everything in the final fields of a new instance. If any lookup finds
 * nothing, bind stops at that point and throws, so a returned binding never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class LendTicketRecipientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group addRecipientButtonGroup;

  @NonNull
  public final ImageView informationIcon;

  /**
   * Holds a binding built from the child view with this ID rather than the view itself, so that
   * view is reached through the binding.
   */
  @NonNull
  public final AccountConditionsButtonBinding lendInfoButton;

  @NonNull
  public final ConstraintLayout lendRecipientContainer;

  @NonNull
  public final MaterialCardView lendTicketInformationCard;

  @NonNull
  public final NestedScrollView lendTicketScrollContent;

  @NonNull
  public final LinearLayout lendersList;

  @NonNull
  public final TextView loanStatusText;

  @NonNull
  public final TextView loanTermsError;

  /**
   * Two fields share ActionButtonBinding: this one and phoneBookButton wrap different child IDs.
   */
  @NonNull
  public final ActionButtonBinding newRecipientButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ActionButtonBinding phoneBookButton;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final TextView selectRecipientLabel;

  /**
   * Private, so instances come only from bind after every view has been found; arguments arrive in
   * field order.
   */
  private LendTicketRecipientBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group addRecipientButtonGroup, @NonNull ImageView informationIcon,
      @NonNull AccountConditionsButtonBinding lendInfoButton,
      @NonNull ConstraintLayout lendRecipientContainer,
      @NonNull MaterialCardView lendTicketInformationCard,
      @NonNull NestedScrollView lendTicketScrollContent, @NonNull LinearLayout lendersList,
      @NonNull TextView loanStatusText, @NonNull TextView loanTermsError,
      @NonNull ActionButtonBinding newRecipientButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull ActionButtonBinding phoneBookButton, @NonNull ProgressIndicator progressIndicator,
      @NonNull TextView selectRecipientLabel) {
    this.rootView = rootView;
    this.addRecipientButtonGroup = addRecipientButtonGroup;
    this.informationIcon = informationIcon;
    this.lendInfoButton = lendInfoButton;
    this.lendRecipientContainer = lendRecipientContainer;
    this.lendTicketInformationCard = lendTicketInformationCard;
    this.lendTicketScrollContent = lendTicketScrollContent;
    this.lendersList = lendersList;
    this.loanStatusText = loanStatusText;
    this.loanTermsError = loanTermsError;
    this.newRecipientButton = newRecipientButton;
    this.nimToolbar = nimToolbar;
    this.phoneBookButton = phoneBookButton;
    this.progressIndicator = progressIndicator;
    this.selectRecipientLabel = selectRecipientLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LendTicketRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree: with no parent, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LendTicketRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false, so the inflater uses it only to build layout params.
    // Attaching happens below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lend_ticket_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LendTicketRecipientBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the throw after it. Only the path where all fourteen lookups succeed returns.
    missingId: {
      id = R.id.addRecipientButtonGroup;
      // findChildViewById searches below the root and returns null when no view has the ID. The
      // result is assigned to the declared type, so a view of another class with this ID fails
      // with a ClassCastException.
      Group addRecipientButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientButtonGroup == null) {
        break missingId;
      }

      id = R.id.informationIcon;
      ImageView informationIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationIcon == null) {
        break missingId;
      }

      id = R.id.lendInfoButton;
      // Fetched as a plain View since only its binding, built next, is stored; the null check must
      // come first because that bind call is given this view.
      View lendInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (lendInfoButton == null) {
        break missingId;
      }
      AccountConditionsButtonBinding binding_lendInfoButton = AccountConditionsButtonBinding.bind(lendInfoButton);

      id = R.id.lendRecipientContainer;
      ConstraintLayout lendRecipientContainer = ViewBindings.findChildViewById(rootView, id);
      if (lendRecipientContainer == null) {
        break missingId;
      }

      id = R.id.lendTicketInformationCard;
      MaterialCardView lendTicketInformationCard = ViewBindings.findChildViewById(rootView, id);
      if (lendTicketInformationCard == null) {
        break missingId;
      }

      id = R.id.lendTicketScrollContent;
      NestedScrollView lendTicketScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (lendTicketScrollContent == null) {
        break missingId;
      }

      id = R.id.lendersList;
      LinearLayout lendersList = ViewBindings.findChildViewById(rootView, id);
      if (lendersList == null) {
        break missingId;
      }

      id = R.id.loanStatusText;
      TextView loanStatusText = ViewBindings.findChildViewById(rootView, id);
      if (loanStatusText == null) {
        break missingId;
      }

      id = R.id.loanTermsError;
      TextView loanTermsError = ViewBindings.findChildViewById(rootView, id);
      if (loanTermsError == null) {
        break missingId;
      }

      id = R.id.newRecipientButton;
      View newRecipientButton = ViewBindings.findChildViewById(rootView, id);
      if (newRecipientButton == null) {
        break missingId;
      }
      ActionButtonBinding binding_newRecipientButton = ActionButtonBinding.bind(newRecipientButton);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.phoneBookButton;
      View phoneBookButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneBookButton == null) {
        break missingId;
      }
      ActionButtonBinding binding_phoneBookButton = ActionButtonBinding.bind(phoneBookButton);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.selectRecipientLabel;
      TextView selectRecipientLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectRecipientLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The root is cast to ConstraintLayout, so a
      // different root type throws ClassCastException here.
      return new LendTicketRecipientBinding((ConstraintLayout) rootView,
          addRecipientButtonGroup, informationIcon, binding_lendInfoButton,
          lendRecipientContainer, lendTicketInformationCard, lendTicketScrollContent, lendersList,
          loanStatusText, loanTermsError, binding_newRecipientButton, binding_nimToolbar,
          binding_phoneBookButton, progressIndicator, selectRecipientLabel);
    }
    // id still holds the ID whose lookup failed. For example, if loanStatusText is absent, the
    // lookups for addRecipientButtonGroup through lendersList pass and id is R.id.loanStatusText
    // at the break. The message then ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
