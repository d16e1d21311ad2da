/*
 * Holds the views of one ticket_type_item row: a ConstraintLayout root containing three
 * ImageViews, two TextViews, a nested ConstraintLayout and a Barrier. inflate creates the row and
 * passes it to bind, which requires all seven children and stops at the first missing id with a
 * NullPointerException naming it. TicketConfiguratorBinding calls bind on one of its included
 * views to fill its selectedTicketTypeButton field, so these seven ids must also exist inside that
 * include.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class TicketTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final ConstraintLayout campaignIconContainer;

  @NonNull
  public final ImageView defaultTicketTypeIcon;

  @NonNull
  public final ImageView ticketTypeArrow;

  @NonNull
  public final TextView ticketTypeDescription;

  @NonNull
  public final Barrier ticketTypeIconBarrier;

  @NonNull
  public final TextView ticketTypeName;

  private TicketTypeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView campaignIcon,
      @NonNull ConstraintLayout campaignIconContainer, @NonNull ImageView defaultTicketTypeIcon,
      @NonNull ImageView ticketTypeArrow, @NonNull TextView ticketTypeDescription,
      @NonNull Barrier ticketTypeIconBarrier, @NonNull TextView ticketTypeName) {
    this.rootView = rootView;
    this.campaignIcon = campaignIcon;
    this.campaignIconContainer = campaignIconContainer;
    this.defaultTicketTypeIcon = defaultTicketTypeIcon;
    this.ticketTypeArrow = ticketTypeArrow;
    this.ticketTypeDescription = ticketTypeDescription;
    this.ticketTypeIconBarrier = ticketTypeIconBarrier;
    this.ticketTypeName = ticketTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row that parent's layout params while still
    // returning the row itself. If attachToParent is true, the next step attaches it, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ticket_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these seven ids, which is how
   * TicketConfiguratorBinding binds an included row as well as a freshly inflated one.
   */
  @NonNull
  public static TicketTypeItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.campaignIcon;
      // findChildViewById looks only below rootView, so rootView's own id is never matched. If
      // rootView is not a ViewGroup, every lookup returns null and campaignIcon is the id
      // reported.
      ImageView campaignIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignIcon == null) {
        break missingId;
      }

      id = R.id.campaignIconContainer;
      ConstraintLayout campaignIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (campaignIconContainer == null) {
        break missingId;
      }

      id = R.id.defaultTicketTypeIcon;
      // A view with this id that is not an ImageView throws ClassCastException at this assignment
      // instead of producing the missing-view error.
      ImageView defaultTicketTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultTicketTypeIcon == null) {
        break missingId;
      }

      id = R.id.ticketTypeArrow;
      ImageView ticketTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeArrow == null) {
        break missingId;
      }

      id = R.id.ticketTypeDescription;
      TextView ticketTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeDescription == null) {
        break missingId;
      }

      id = R.id.ticketTypeIconBarrier;
      // The barrier only positions other views and has no content of its own, yet bind still fails
      // if it is absent.
      Barrier ticketTypeIconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeIconBarrier == null) {
        break missingId;
      }

      id = R.id.ticketTypeName;
      TextView ticketTypeName = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeName == null) {
        break missingId;
      }

      // The root is cast only now, after all seven lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new TicketTypeItemBinding((ConstraintLayout) rootView, campaignIcon,
          campaignIconContainer, defaultTicketTypeIcon, ticketTypeArrow, ticketTypeDescription,
          ticketTypeIconBarrier, ticketTypeName);
    }
    // id is left at the failing lookup. For example, if ticketTypeArrow is absent, the first three
    // checks pass, the fourth breaks out, and the message ends with id/ticketTypeArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
