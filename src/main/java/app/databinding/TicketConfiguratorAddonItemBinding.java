/*
 * Binds a layout with a card root whose only required child is a PlusMinusRow. inflate creates
 * R.layout.ticket_configurator_addon_item and passes its root to bind. bind finds plusMinusRow by
 * id and casts the root to MaterialCardView; a missing plusMinusRow raises a NullPointerException
 * carrying its resource name.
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
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow;

public final class TicketConfiguratorAddonItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final PlusMinusRow plusMinusRow;

  private TicketConfiguratorAddonItemBinding(@NonNull MaterialCardView rootView,
      @NonNull PlusMinusRow plusMinusRow) {
    this.rootView = rootView;
    this.plusMinusRow = plusMinusRow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it.
    // addView attaches it only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_configurator_addon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plusMinusRow;
      PlusMinusRow plusMinusRow = ViewBindings.findChildViewById(rootView, id);
      if (plusMinusRow == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a MaterialCardView fails with
      // ClassCastException only after plusMinusRow has been found.
      return new TicketConfiguratorAddonItemBinding((MaterialCardView) rootView, plusMinusRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
