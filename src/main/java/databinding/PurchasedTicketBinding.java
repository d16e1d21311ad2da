/*
 * Binds one purchased ticket card: inflate creates it from its layout, and bind resolves seven
 * children, the buy-again button and six text views, against the card root. The public final
 * fields let callers fill the ticket type, zone, stops, traveler and extra info texts and wire the
 * button without further lookups. bind either returns a complete binding or throws, so no field is
 * ever null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds one purchased ticket card with its buy-again button.
 */
public final class PurchasedTicketBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton buyAgainButton;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final TextView stopsInfo;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView travelerInfo;

  @NonNull
  public final TextView walletRecentPurchaseHeader;

  @NonNull
  public final TextView zoneTitle;

  private PurchasedTicketBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton buyAgainButton, @NonNull TextView extraInfo, @NonNull TextView stopsInfo, @NonNull TextView ticketType, @NonNull TextView travelerInfo, @NonNull TextView walletRecentPurchaseHeader, @NonNull TextView zoneTitle) {
    this.rootView = rootView;
    this.buyAgainButton = buyAgainButton;
    this.extraInfo = extraInfo;
    this.stopsInfo = stopsInfo;
    this.ticketType = ticketType;
    this.travelerInfo = travelerInfo;
    this.walletRecentPurchaseHeader = walletRecentPurchaseHeader;
    this.zoneTitle = zoneTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchasedTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchasedTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params; attachToParent is honoured by the addView
    // that follows, and the binding is built from the inflated root in both cases.
    View root = inflater.inflate(R.layout.purchased_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchasedTicketBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in field order; id is updated before each search so that a break out
    // of this block carries the id of the first missing view, and later views are not checked.
    missingId: {
      id = R.id.buyAgainButton;
      // findChildViewById searches the root's descendants, so the button may sit at any depth
      // under the card but cannot be the card itself.
      MaterialButton buyAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (buyAgainButton == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.stopsInfo;
      TextView stopsInfo = ViewBindings.findChildViewById(rootView, id);
      if (stopsInfo == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.travelerInfo;
      TextView travelerInfo = ViewBindings.findChildViewById(rootView, id);
      if (travelerInfo == null) {
        break missingId;
      }

      id = R.id.walletRecentPurchaseHeader;
      TextView walletRecentPurchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletRecentPurchaseHeader == null) {
        break missingId;
      }

      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new PurchasedTicketBinding((MaterialCardView) rootView, buyAgainButton, extraInfo, stopsInfo, ticketType, travelerInfo, walletRecentPurchaseHeader, zoneTitle);
    }
    // Only reached through a break; resolving the name makes the NullPointerException identify the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
