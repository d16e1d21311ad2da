/*
 * Wraps the connect_tickets_content layout, a ConstraintLayout root holding a MaterialButton and
 * two TextViews that callers reach through the public fields. Both inflate overloads funnel into
 * bind, which resolves each child by id and either builds the binding or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

/**
 * Holds the content of the connect-tickets card: a title, a description and the connect button.
 */
public final class ConnectTicketsContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private ConnectTicketsContentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton connectButton, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectTicketsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectTicketsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own; passing parent still lets it size the root from the
    // parent's layout parameters, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.connect_tickets_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectTicketsContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in the order connectButton, description, title; id is reassigned before
      // every lookup, so the first absent one is what the message names. For example, with
      // description absent, id is R.id.description and the button already found is dropped.
      id = R.id.connectButton;
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ConnectTicketsContentBinding((ConstraintLayout) rootView, connectButton, description, title);
    }
    // getResourceName gives the full package:type/entry name, so the message states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
