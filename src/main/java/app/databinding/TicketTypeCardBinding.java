/*
 * Binds the ticket_type_card layout, a MaterialCardView whose content is one included sub-layout.
 * bind finds that child by ID and stores only the TicketTypeItemBinding built from it, so callers
 * reach the card's inner views through ticketTypeCardContent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

public final class TicketTypeCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TicketTypeItemBinding ticketTypeCardContent;

  private TicketTypeCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TicketTypeItemBinding ticketTypeCardContent) {
    this.rootView = rootView;
    this.ticketTypeCardContent = ticketTypeCardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketTypeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; attaching happens next and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ticket_type_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketTypeCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // If ticketTypeCardContent is not found, the break skips the nested bind and the return, and
    // the throw below names that ID.
    missingId: {
      id = R.id.ticketTypeCardContent;
      View ticketTypeCardContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeCardContent == null) {
        break missingId;
      }
      TicketTypeItemBinding binding_ticketTypeCardContent = TicketTypeItemBinding.bind(ticketTypeCardContent);

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new TicketTypeCardBinding((MaterialCardView) rootView, binding_ticketTypeCardContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
