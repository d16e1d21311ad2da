/*
 * Wraps the action_item layout. inflate creates the ConstraintLayout root and hands it to bind,
 * which finds the description text, image and title text by id and builds the binding only when
 * all three exist. The fields are final and set once in the private constructor, so a binding
 * keeps referring to the views found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds one row of the ticket actions list: an image, a title and a description.
 */
public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimEntryDescriptionText;

  @NonNull
  public final ImageView nimEntryImage;

  @NonNull
  public final TextView nimEntryTitleText;

  private ActionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nimEntryDescriptionText, @NonNull ImageView nimEntryImage, @NonNull TextView nimEntryTitleText) {
    this.rootView = rootView;
    this.nimEntryDescriptionText = nimEntryDescriptionText;
    this.nimEntryImage = nimEntryImage;
    this.nimEntryTitleText = nimEntryTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true the root is added here, and
    // a null parent then throws at addView.
    View root = inflater.inflate(R.layout.action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress. When a view is missing, the break leaves id
    // naming that view for the error below.
    int id;
    missingId: {
      // Lookups run in the order description, image, title. If several views are missing, the
      // error names the first one in this order.
      id = R.id.nimEntryDescriptionText;
      TextView nimEntryDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryDescriptionText == null) {
        break missingId;
      }

      id = R.id.nimEntryImage;
      ImageView nimEntryImage = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryImage == null) {
        break missingId;
      }

      id = R.id.nimEntryTitleText;
      TextView nimEntryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryTitleText == null) {
        break missingId;
      }

      return new ActionItemBinding((ConstraintLayout) rootView, nimEntryDescriptionText, nimEntryImage, nimEntryTitleText);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
