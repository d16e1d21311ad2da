/*
 * Binds the fragment_reg_number layout, a ConstraintLayout with a toolbar, a registration button,
 * an info text, an input field with its TextInputLayout, and a progress indicator. inflate
 * inflates the layout and passes the root to bind. bind resolves the children by id in field order
 * and stops at the first absent one. The toolbar view is passed to ToolbarBinding.bind, so the
 * field holds that nested binding rather than the raw view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import o1.ToolbarBinding;
import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class RegNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding made in bind from the view with id nimToolbar.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialButton numberRegButton;

  @NonNull
  public final MaterialTextView numberRegInfoText;

  @NonNull
  public final TextInputEditText numberRegInput;

  @NonNull
  public final TextInputLayout numberRegInputLayout;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private RegNumberFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialButton numberRegButton,
      @NonNull MaterialTextView numberRegInfoText, @NonNull TextInputEditText numberRegInput,
      @NonNull TextInputLayout numberRegInputLayout,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.numberRegButton = numberRegButton;
    this.numberRegInfoText = numberRegInfoText;
    this.numberRegInput = numberRegInput;
    this.numberRegInputLayout = numberRegInputLayout;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params do not come from any container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegNumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the parent serves only for layout params. addView below
    // attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reg_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegNumberFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The label lets each failed lookup jump past the constructor call while id still holds the id
    // of the missing view.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Called only once nimToolbar is non-null. If it throws, the exception leaves this method
      // unchanged and no RegNumberFragmentBinding is built.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberRegButton;
      MaterialButton numberRegButton = ViewBindings.findChildViewById(rootView, id);
      if (numberRegButton == null) {
        break missingId;
      }

      id = R.id.numberRegInfoText;
      MaterialTextView numberRegInfoText = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInfoText == null) {
        break missingId;
      }

      id = R.id.numberRegInput;
      // The input and its TextInputLayout are required separately, so missing either one fails the
      // whole bind.
      TextInputEditText numberRegInput = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInput == null) {
        break missingId;
      }

      id = R.id.numberRegInputLayout;
      TextInputLayout numberRegInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInputLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; otherwise it throws ClassCastException.
      return new RegNumberFragmentBinding((ConstraintLayout) rootView, binding_nimToolbar,
          numberRegButton, numberRegInfoText, numberRegInput, numberRegInputLayout,
          progressIndicator);
    }
    // For example, a layout lacking only progressIndicator reaches this line with id equal to
    // R.id.progressIndicator, after the five earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
