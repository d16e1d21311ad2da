/*
 * Holds typed references to the views of the fragment_confirm_delete_account layout so callers
 * reach them as fields instead of looking them up by id. Either inflate overload creates the view
 * tree and hands it to bind. bind looks up each required child by id in a fixed order, wraps the
 * toolbar view through ToolbarBinding.bind, and builds the instance through the private
 * constructor. The first child not found ends the lookup with a NullPointerException naming that
 * id, so an instance exists only when every field has been found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class ConfirmDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmDeleteAccountContinueButton;

  @NonNull
  public final ProgressIndicator confirmDeleteAccountProgressIndicator;

  @NonNull
  public final ScrollView contentFrame;

  @NonNull
  public final TextView deleteAccountHeader;

  @NonNull
  public final AppCompatImageView deleteAccountWarningIcon;

  @NonNull
  public final TextView description;

  /**
   * Wraps the view found under R.id.nimToolbar through ToolbarBinding.bind instead of exposing
   * that view directly.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ConfirmDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmDeleteAccountContinueButton,
      @NonNull ProgressIndicator confirmDeleteAccountProgressIndicator,
      @NonNull ScrollView contentFrame, @NonNull TextView deleteAccountHeader,
      @NonNull AppCompatImageView deleteAccountWarningIcon, @NonNull TextView description,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.confirmDeleteAccountContinueButton = confirmDeleteAccountContinueButton;
    this.confirmDeleteAccountProgressIndicator = confirmDeleteAccountProgressIndicator;
    this.contentFrame = contentFrame;
    this.deleteAccountHeader = deleteAccountHeader;
    this.deleteAccountWarningIcon = deleteAccountWarningIcon;
    this.description = description;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root, which is what bind
    // needs; with true it would return the parent instead. The parent, if any, still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_confirm_delete_account, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since a null parent makes this call
      // throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found; the block is otherwise left only by the return at its end.
    missingId: {
      id = R.id.confirmDeleteAccountContinueButton;
      MaterialButton confirmDeleteAccountContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmDeleteAccountContinueButton == null) {
        break missingId;
      }

      id = R.id.confirmDeleteAccountProgressIndicator;
      ProgressIndicator confirmDeleteAccountProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (confirmDeleteAccountProgressIndicator == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      ScrollView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.deleteAccountHeader;
      TextView deleteAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountHeader == null) {
        break missingId;
      }

      id = R.id.deleteAccountWarningIcon;
      AppCompatImageView deleteAccountWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountWarningIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to exist, and passes that child view to
      // ToolbarBinding.bind as its root.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ConfirmDeleteAccountBinding((ConstraintLayout) rootView,
          confirmDeleteAccountContinueButton, confirmDeleteAccountProgressIndicator, contentFrame,
          deleteAccountHeader, deleteAccountWarningIcon, description, binding_nimToolbar);
    }
    // Example: if deleteAccountHeader is absent, id still equals R.id.deleteAccountHeader, and
    // getResourceName yields a name of the form package:id/deleteAccountHeader that is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
