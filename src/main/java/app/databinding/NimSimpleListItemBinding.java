/*
 * Binds nim_simple_list_item, a ConstraintLayout root holding a single TextView. inflate builds
 * the tree and adds it to a parent only on request. bind checks for nimSimpleListItemText and
 * throws NullPointerException with that id's resource name if it is absent.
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

import se.tormevik.washington.R;

public final class NimSimpleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimSimpleListItemText;

  private NimSimpleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nimSimpleListItemText) {
    this.rootView = rootView;
    this.nimSimpleListItemText = nimSimpleListItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while not attaching lets the root pick up layout params for that parent;
    // the add below runs only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.nim_simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimSimpleListItemBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // Only one lookup happens here, so an early exit always reports nimSimpleListItemText.
    missingId: {
      id = R.id.nimSimpleListItemText;
      TextView nimSimpleListItemText = ViewBindings.findChildViewById(rootView, id);
      if (nimSimpleListItemText == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new NimSimpleListItemBinding((ConstraintLayout) rootView, nimSimpleListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
