/*
 * Wraps the ticket actions layout: a ConstraintLayout root with a title TextView, a description
 * TextView and a RecyclerView list. inflate creates the view tree, and bind resolves the three
 * children in a fixed order: description, list, title. bind stops at the first missing child and
 * throws a NullPointerException naming it. The binding keeps the root private and exposes the
 * children as final public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the ticket actions screen: a title, a description and the list of actions.
 */
public final class TicketActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimTicketsDescriptionText;

  @NonNull
  public final RecyclerView nimTicketsList;

  @NonNull
  public final TextView nimTicketsTitleText;

  private TicketActionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nimTicketsDescriptionText, @NonNull RecyclerView nimTicketsList, @NonNull TextView nimTicketsTitleText) {
    this.rootView = rootView;
    this.nimTicketsDescriptionText = nimTicketsDescriptionText;
    this.nimTicketsList = nimTicketsList;
    this.nimTicketsTitleText = nimTicketsTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ticket_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketActionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field declaration order, so if several ids are missing the exception reports
    // the description first, then the list, then the title.
    missingId: {
      id = R.id.nimTicketsDescriptionText;
      TextView nimTicketsDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsDescriptionText == null) {
        break missingId;
      }

      id = R.id.nimTicketsList;
      RecyclerView nimTicketsList = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsList == null) {
        break missingId;
      }

      id = R.id.nimTicketsTitleText;
      TextView nimTicketsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a
      // ConstraintLayout.
      return new TicketActionsBinding((ConstraintLayout) rootView, nimTicketsDescriptionText, nimTicketsList, nimTicketsTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
