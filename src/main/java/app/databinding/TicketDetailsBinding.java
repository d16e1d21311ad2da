/*
 * Binds fragment_ticket_details, a ConstraintLayout screen with ticket and purchase cards, a
 * ticket id section, zone info texts, troubleshooting items and a toolbar. bind looks up
 * twenty-seven children by id, in ASCII order of their names. Eleven of them are included views
 * that are passed to DetailRowBinding, ToolbarBinding or NumberItemBinding bind methods and stored
 * as nested bindings; the rest are stored as views. The first absent id stops the walk and is
 * named in a NullPointerException, so a returned binding has every lookup satisfied.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import o1.ToolbarBinding;

import se.tormevik.washington.R;

public final class TicketDetailsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of eight DetailRowBinding fields. Each holds the binding that DetailRowBinding.bind built
   * from a separate included child found under its own id.
   */
  @NonNull
  public final DetailRowBinding borrowerInfo;

  @NonNull
  public final ImageView copyTicketIdButton;

  /**
   * A nested binding from a package outside app.databinding, built by ToolbarBinding.bind from the
   * nimToolbar child.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView purchaseContent;

  @NonNull
  public final DetailRowBinding purchaseDate;

  @NonNull
  public final DetailRowBinding purchasePrice;

  @NonNull
  public final MaterialTextView purchaseTitle;

  @NonNull
  public final MaterialButton seeZoneButton;

  @NonNull
  public final DetailRowBinding ticketAddons;

  @NonNull
  public final MaterialCardView ticketContent;

  /**
   * Found by id like the other children, separately from the root. The id texts, barrier and copy
   * button are also looked up from the root rather than from inside this container.
   */
  @NonNull
  public final ConstraintLayout ticketIdContainer;

  @NonNull
  public final TextView ticketIdSummary;

  @NonNull
  public final Barrier ticketIdTextBarrier;

  @NonNull
  public final TextView ticketIdTitle;

  @NonNull
  public final DetailRowBinding ticketInfo;

  @NonNull
  public final MaterialTextView ticketTitle;

  @NonNull
  public final DetailRowBinding ticketTraveller;

  @NonNull
  public final DetailRowBinding ticketType;

  @NonNull
  public final DetailRowBinding ticketValidTime;

  @NonNull
  public final ConstraintLayout ticketZoneInfoContainer;

  /**
   * One of two NumberItemBinding fields. Both are built from included children by
   * NumberItemBinding.bind and kept as bindings, not views.
   */
  @NonNull
  public final NumberItemBinding troubleCompansation;

  @NonNull
  public final NumberItemBinding troubleScanning;

  @NonNull
  public final MaterialTextView troubleshootingTitle;

  @NonNull
  public final TextView zoneInfoDirection;

  @NonNull
  public final TextView zoneInfoTitle;

  @NonNull
  public final TextView zonerInfoSummary;

  @NonNull
  public final TextView zonerInfoTransportMode;

  /**
   * Private, so instances come only from bind, which passes a value only after its lookup
   * succeeded.
   */
  private TicketDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailRowBinding borrowerInfo, @NonNull ImageView copyTicketIdButton,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialCardView purchaseContent,
      @NonNull DetailRowBinding purchaseDate, @NonNull DetailRowBinding purchasePrice,
      @NonNull MaterialTextView purchaseTitle, @NonNull MaterialButton seeZoneButton,
      @NonNull DetailRowBinding ticketAddons, @NonNull MaterialCardView ticketContent,
      @NonNull ConstraintLayout ticketIdContainer, @NonNull TextView ticketIdSummary,
      @NonNull Barrier ticketIdTextBarrier, @NonNull TextView ticketIdTitle,
      @NonNull DetailRowBinding ticketInfo, @NonNull MaterialTextView ticketTitle,
      @NonNull DetailRowBinding ticketTraveller, @NonNull DetailRowBinding ticketType,
      @NonNull DetailRowBinding ticketValidTime, @NonNull ConstraintLayout ticketZoneInfoContainer,
      @NonNull NumberItemBinding troubleCompansation, @NonNull NumberItemBinding troubleScanning,
      @NonNull MaterialTextView troubleshootingTitle, @NonNull TextView zoneInfoDirection,
      @NonNull TextView zoneInfoTitle, @NonNull TextView zonerInfoSummary,
      @NonNull TextView zonerInfoTransportMode) {
    this.rootView = rootView;
    this.borrowerInfo = borrowerInfo;
    this.copyTicketIdButton = copyTicketIdButton;
    this.nimToolbar = nimToolbar;
    this.purchaseContent = purchaseContent;
    this.purchaseDate = purchaseDate;
    this.purchasePrice = purchasePrice;
    this.purchaseTitle = purchaseTitle;
    this.seeZoneButton = seeZoneButton;
    this.ticketAddons = ticketAddons;
    this.ticketContent = ticketContent;
    this.ticketIdContainer = ticketIdContainer;
    this.ticketIdSummary = ticketIdSummary;
    this.ticketIdTextBarrier = ticketIdTextBarrier;
    this.ticketIdTitle = ticketIdTitle;
    this.ticketInfo = ticketInfo;
    this.ticketTitle = ticketTitle;
    this.ticketTraveller = ticketTraveller;
    this.ticketType = ticketType;
    this.ticketValidTime = ticketValidTime;
    this.ticketZoneInfoContainer = ticketZoneInfoContainer;
    this.troubleCompansation = troubleCompansation;
    this.troubleScanning = troubleScanning;
    this.troubleshootingTitle = troubleshootingTitle;
    this.zoneInfoDirection = zoneInfoDirection;
    this.zoneInfoTitle = zoneInfoTitle;
    this.zonerInfoSummary = zonerInfoSummary;
    this.zonerInfoTransportMode = zonerInfoTransportMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is fragment_ticket_details, so the class name and the layout name differ; this
    // line alone ties the binding to its layout.
    View root = inflater.inflate(R.layout.fragment_ticket_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDetailsBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id naming the view just searched.
      // For example, a layout missing seeZoneButton passes seven lookups (borrowerInfo through
      // purchaseTitle), breaks at the eighth, and the message names seeZoneButton.
      id = R.id.borrowerInfo;
      // Included children are fetched as a plain View. The null check runs before
      // DetailRowBinding.bind, so that method is only called with a view that was found.
      View borrowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (borrowerInfo == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the walk. If it throws, later ids stay unchecked and
      // the missing-id message after the block is never built.
      DetailRowBinding binding_borrowerInfo = DetailRowBinding.bind(borrowerInfo);

      id = R.id.copyTicketIdButton;
      ImageView copyTicketIdButton = ViewBindings.findChildViewById(rootView, id);
      if (copyTicketIdButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind gets the nimToolbar child, not the root, just as the row bindings get
      // their own children.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.purchaseContent;
      // The typed result of findChildViewById is cast on assignment. A view of another class under
      // this id therefore fails with ClassCastException here, not with the missing-id message.
      MaterialCardView purchaseContent = ViewBindings.findChildViewById(rootView, id);
      if (purchaseContent == null) {
        break missingId;
      }

      id = R.id.purchaseDate;
      View purchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDate == null) {
        break missingId;
      }
      DetailRowBinding binding_purchaseDate = DetailRowBinding.bind(purchaseDate);

      id = R.id.purchasePrice;
      View purchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrice == null) {
        break missingId;
      }
      DetailRowBinding binding_purchasePrice = DetailRowBinding.bind(purchasePrice);

      id = R.id.purchaseTitle;
      MaterialTextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      id = R.id.seeZoneButton;
      MaterialButton seeZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (seeZoneButton == null) {
        break missingId;
      }

      id = R.id.ticketAddons;
      View ticketAddons = ViewBindings.findChildViewById(rootView, id);
      if (ticketAddons == null) {
        break missingId;
      }
      DetailRowBinding binding_ticketAddons = DetailRowBinding.bind(ticketAddons);

      id = R.id.ticketContent;
      MaterialCardView ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketIdContainer;
      // A ConstraintLayout found by id inside the tree, distinct from the root; only the root
      // itself is cast at the end.
      ConstraintLayout ticketIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdContainer == null) {
        break missingId;
      }

      id = R.id.ticketIdSummary;
      TextView ticketIdSummary = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdSummary == null) {
        break missingId;
      }

      id = R.id.ticketIdTextBarrier;
      Barrier ticketIdTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTextBarrier == null) {
        break missingId;
      }

      id = R.id.ticketIdTitle;
      TextView ticketIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTitle == null) {
        break missingId;
      }

      id = R.id.ticketInfo;
      View ticketInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }
      DetailRowBinding binding_ticketInfo = DetailRowBinding.bind(ticketInfo);

      id = R.id.ticketTitle;
      MaterialTextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticketTraveller;
      View ticketTraveller = ViewBindings.findChildViewById(rootView, id);
      if (ticketTraveller == null) {
        break missingId;
      }
      DetailRowBinding binding_ticketTraveller = DetailRowBinding.bind(ticketTraveller);

      id = R.id.ticketType;
      View ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }
      DetailRowBinding binding_ticketType = DetailRowBinding.bind(ticketType);

      id = R.id.ticketValidTime;
      View ticketValidTime = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidTime == null) {
        break missingId;
      }
      DetailRowBinding binding_ticketValidTime = DetailRowBinding.bind(ticketValidTime);

      id = R.id.ticketZoneInfoContainer;
      ConstraintLayout ticketZoneInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketZoneInfoContainer == null) {
        break missingId;
      }

      id = R.id.troubleCompansation;
      View troubleCompansation = ViewBindings.findChildViewById(rootView, id);
      if (troubleCompansation == null) {
        break missingId;
      }
      // Handled like the DetailRowBinding children: null check first, then NumberItemBinding.bind
      // on the found view.
      NumberItemBinding binding_troubleCompansation = NumberItemBinding.bind(troubleCompansation);

      id = R.id.troubleScanning;
      View troubleScanning = ViewBindings.findChildViewById(rootView, id);
      if (troubleScanning == null) {
        break missingId;
      }
      // The second NumberItemBinding child follows the same pattern; the two are bound
      // independently under their own ids.
      NumberItemBinding binding_troubleScanning = NumberItemBinding.bind(troubleScanning);

      id = R.id.troubleshootingTitle;
      MaterialTextView troubleshootingTitle = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingTitle == null) {
        break missingId;
      }

      id = R.id.zoneInfoDirection;
      TextView zoneInfoDirection = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoDirection == null) {
        break missingId;
      }

      id = R.id.zoneInfoTitle;
      TextView zoneInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoTitle == null) {
        break missingId;
      }

      id = R.id.zonerInfoSummary;
      TextView zonerInfoSummary = ViewBindings.findChildViewById(rootView, id);
      if (zonerInfoSummary == null) {
        break missingId;
      }

      id = R.id.zonerInfoTransportMode;
      TextView zonerInfoTransportMode = ViewBindings.findChildViewById(rootView, id);
      if (zonerInfoTransportMode == null) {
        break missingId;
      }

      // The constructor takes 28 positional arguments: the root plus 27 children. Several share
      // the DetailRowBinding, MaterialTextView or TextView type, so keeping this order aligned
      // with the parameter list is what puts each value in its matching field.
      return new TicketDetailsBinding((ConstraintLayout) rootView, binding_borrowerInfo,
          copyTicketIdButton, binding_nimToolbar, purchaseContent, binding_purchaseDate,
          binding_purchasePrice, purchaseTitle, seeZoneButton, binding_ticketAddons, ticketContent,
          ticketIdContainer, ticketIdSummary, ticketIdTextBarrier, ticketIdTitle, binding_ticketInfo,
          ticketTitle, binding_ticketTraveller, binding_ticketType, binding_ticketValidTime,
          ticketZoneInfoContainer, binding_troubleCompansation, binding_troubleScanning,
          troubleshootingTitle, zoneInfoDirection, zoneInfoTitle, zonerInfoSummary,
          zonerInfoTransportMode);
    }
    // Only a break reaches here; getResourceName turns the failed int id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
