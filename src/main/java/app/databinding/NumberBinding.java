/*
 * Exposes the views of the fragment_number layout as fields: a button, three text views, and
 * nested bindings for the toolbar and a number item. inflate builds the tree and passes it to
 * bind. bind checks each child in a fixed order and wraps the two included views with
 * ToolbarBinding.bind and NumberItemBinding.bind. It returns the instance only when all six
 * children exist; otherwise it throws a NullPointerException naming the first missing id.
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
import com.google.android.material.textview.MaterialTextView;

import o1.ToolbarBinding;
import se.tormevik.washington.R;

public final class NumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changeNumberButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialTextView numberInfoText;

  /**
   * Nested binding created from the view under R.id.numberItem; the views inside it are reached
   * through this object, not as fields here.
   */
  @NonNull
  public final NumberItemBinding numberItem;

  @NonNull
  public final MaterialTextView numberItemTitle;

  @NonNull
  public final MaterialTextView numberTitle;

  private NumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changeNumberButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialTextView numberInfoText, @NonNull NumberItemBinding numberItem,
      @NonNull MaterialTextView numberItemTitle, @NonNull MaterialTextView numberTitle) {
    this.rootView = rootView;
    this.changeNumberButton = changeNumberButton;
    this.nimToolbar = nimToolbar;
    this.numberInfoText = numberInfoText;
    this.numberItem = numberItem;
    this.numberItemTitle = numberItemTitle;
    this.numberTitle = numberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that bind receives the fragment_number root; attaching happens
    // next, and only if requested.
    View root = inflater.inflate(R.layout.fragment_number, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id set to the id just searched, and the code after the block
    // turns that id into the error message.
    missingId: {
      id = R.id.changeNumberButton;
      MaterialButton changeNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs before numberInfoText and the later views are checked, so this nested bind happens
      // even if one of them is missing.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberInfoText;
      MaterialTextView numberInfoText = ViewBindings.findChildViewById(rootView, id);
      if (numberInfoText == null) {
        break missingId;
      }

      id = R.id.numberItem;
      View numberItem = ViewBindings.findChildViewById(rootView, id);
      if (numberItem == null) {
        break missingId;
      }
      // Passes the found child to the nested binding as its root, in the same way as the toolbar
      // above.
      NumberItemBinding binding_numberItem = NumberItemBinding.bind(numberItem);

      id = R.id.numberItemTitle;
      MaterialTextView numberItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberItemTitle == null) {
        break missingId;
      }

      id = R.id.numberTitle;
      MaterialTextView numberTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberTitle == null) {
        break missingId;
      }

      return new NumberBinding((ConstraintLayout) rootView, changeNumberButton, binding_nimToolbar,
          numberInfoText, binding_numberItem, numberItemTitle, numberTitle);
    }
    // Example: if numberItemTitle is missing but the four earlier views are present, id is
    // R.id.numberItemTitle, and the message ends with a name of the form
    // package:id/numberItemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
