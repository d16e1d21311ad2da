/*
 * Binds a wallet_entry_promoted_campaign_card layout. The MaterialCardView root wraps a single
 * included child. inflate loads the layout and hands it to bind. bind finds the included view by
 * id and wraps it in TicketTypeItemBinding. It returns a holder that exposes only the card and
 * that inner binding.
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

public final class WalletEntryPromotedCampaignCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TicketTypeItemBinding ticketTypePromotedCampaignCardContent;

  private WalletEntryPromotedCampaignCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TicketTypeItemBinding ticketTypePromotedCampaignCardContent) {
    this.rootView = rootView;
    this.ticketTypePromotedCampaignCardContent = ticketTypePromotedCampaignCardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so root is the card, with parent used only for layout
    // params.
    View root = inflater.inflate(R.layout.wallet_entry_promoted_campaign_card, parent, false);
    // A null parent with attachToParent true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding bind(@NonNull View rootView) {
    // Only one lookup sets this, so a missing-id error here always names the included content
    // view.
    int id;
    missingId: {
      id = R.id.ticketTypePromotedCampaignCardContent;
      View ticketTypePromotedCampaignCardContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypePromotedCampaignCardContent == null) {
        break missingId;
      }
      // Errors thrown inside TicketTypeItemBinding.bind pass straight out of this method and never
      // reach the missing-id message below.
      TicketTypeItemBinding ticketTypePromotedCampaignCardContentBinding = TicketTypeItemBinding.bind(ticketTypePromotedCampaignCardContent);

      // Fails with ClassCastException if the bound root is not a MaterialCardView.
      return new WalletEntryPromotedCampaignCardBinding((MaterialCardView) rootView,
          ticketTypePromotedCampaignCardContentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
