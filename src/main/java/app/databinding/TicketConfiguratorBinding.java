/*
 * Gathers every view of the fragment_ticket_configurator layout into one object. The root is a
 * ConstraintLayout holding cards, LinearLayouts, two RecyclerViews, progress views, a ComposeView,
 * a NestedScrollView, a Barrier and several included sub-layouts. inflate creates the tree and
 * passes it to bind, which finds each of the thirty-three required children by id in field order.
 * Each included view is wrapped in its own binding class as soon as it is found. The first id that
 * cannot be found stops the lookups and is reported in a NullPointerException, so a binding is
 * returned only when every lookup succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import o1.ToolbarBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class TicketConfiguratorBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout after all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * addonContainer and numberOfTicketsContainer are both ContainerBinding, each bound to its own
   * included view. Their inner views are reached through these nested bindings rather than through
   * fields of this class.
   */
  @NonNull
  public final ContainerBinding addonContainer;

  @NonNull
  public final MaterialCardView addonContainerCard;

  /**
   * Five fields share PurchaseSummarySubSumBinding: addonGroupDiscountContainer,
   * addonSumContainer, groupDiscountContainer, ticketPriceContainer and voucherSumContainer. Each
   * wraps a different included view, so any change to what PurchaseSummarySubSumBinding.bind
   * requires affects all five lookups.
   */
  @NonNull
  public final PurchaseSummarySubSumBinding addonGroupDiscountContainer;

  @NonNull
  public final PurchaseSummarySubSumBinding addonSumContainer;

  @NonNull
  public final BuyButtonBinding2 buyButtonContainer;

  /**
   * Found under the id compose_view, so the field name and the layout id differ. Renaming either
   * side must keep that id.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  @NonNull
  public final ProgressBar loadingPricesProgressBar;

  /**
   * Wrapped with ToolbarBinding from the o1 package rather than from this package.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView noTravelers;

  @NonNull
  public final TextView noTravelersText;

  @NonNull
  public final ContainerBinding numberOfTicketsContainer;

  @NonNull
  public final MaterialCardView numberOfTicketsContainerCard;

  @NonNull
  public final MaterialTextView numberOfTicketsLabel;

  /**
   * ProgressIndicator comes from se.tormevik.washington.view. The view found under this id must be
   * of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout purchaseSummaryContainer;

  /**
   * Its id comes from the Material library's R class rather than the app's, as the lookup in bind
   * shows.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TicketTypeItemBinding selectedTicketTypeButton;

  @NonNull
  public final MaterialCardView selectedTicketTypeButtonCard;

  /**
   * A ConstraintLayout Barrier is a helper view that draws nothing, yet it is still a required
   * child for bind to succeed.
   */
  @NonNull
  public final Barrier subSumBarrier;

  @NonNull
  public final ConstraintLayout ticketConfiguratorContainer;

  @NonNull
  public final AccountConditionsButtonBinding ticketInfoButton;

  @NonNull
  public final PurchaseSummarySubSumBinding ticketPriceContainer;

  @NonNull
  public final RecyclerView ticketTypeList;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final TotalSumBinding totalSumContainer;

  /**
   * travelerContainer and voucherContainerCard are LinearLayouts, while the other fields ending in
   * ContainerCard are MaterialCardView. Changing a view's type in the layout must be matched here.
   */
  @NonNull
  public final LinearLayout travelerContainer;

  @NonNull
  public final MaterialCardView travelerContainerCard;

  @NonNull
  public final RecyclerView travellerInfoList;

  @NonNull
  public final VoucherBinding voucherContainer;

  @NonNull
  public final LinearLayout voucherContainerCard;

  @NonNull
  public final PurchaseSummarySubSumBinding voucherSumContainer;

  @NonNull
  public final ZoneBinding zoneContainer;

  /**
   * Only bind calls this private constructor, and only after every lookup returned a view, so no
   * field is filled from a missing view.
   */
  private TicketConfiguratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContainerBinding addonContainer, @NonNull MaterialCardView addonContainerCard,
      @NonNull PurchaseSummarySubSumBinding addonGroupDiscountContainer,
      @NonNull PurchaseSummarySubSumBinding addonSumContainer,
      @NonNull BuyButtonBinding2 buyButtonContainer, @NonNull ComposeView composeView,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull ProgressBar loadingPricesProgressBar, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialCardView noTravelers, @NonNull TextView noTravelersText,
      @NonNull ContainerBinding numberOfTicketsContainer,
      @NonNull MaterialCardView numberOfTicketsContainerCard,
      @NonNull MaterialTextView numberOfTicketsLabel, @NonNull ProgressIndicator progressIndicator,
      @NonNull ConstraintLayout purchaseSummaryContainer, @NonNull NestedScrollView scrollView,
      @NonNull TicketTypeItemBinding selectedTicketTypeButton,
      @NonNull MaterialCardView selectedTicketTypeButtonCard, @NonNull Barrier subSumBarrier,
      @NonNull ConstraintLayout ticketConfiguratorContainer,
      @NonNull AccountConditionsButtonBinding ticketInfoButton,
      @NonNull PurchaseSummarySubSumBinding ticketPriceContainer,
      @NonNull RecyclerView ticketTypeList, @NonNull ConstraintLayout topContainer,
      @NonNull TotalSumBinding totalSumContainer, @NonNull LinearLayout travelerContainer,
      @NonNull MaterialCardView travelerContainerCard, @NonNull RecyclerView travellerInfoList,
      @NonNull VoucherBinding voucherContainer, @NonNull LinearLayout voucherContainerCard,
      @NonNull PurchaseSummarySubSumBinding voucherSumContainer,
      @NonNull ZoneBinding zoneContainer) {
    this.rootView = rootView;
    this.addonContainer = addonContainer;
    this.addonContainerCard = addonContainerCard;
    this.addonGroupDiscountContainer = addonGroupDiscountContainer;
    this.addonSumContainer = addonSumContainer;
    this.buyButtonContainer = buyButtonContainer;
    this.composeView = composeView;
    this.groupDiscountContainer = groupDiscountContainer;
    this.loadingPricesProgressBar = loadingPricesProgressBar;
    this.nimToolbar = nimToolbar;
    this.noTravelers = noTravelers;
    this.noTravelersText = noTravelersText;
    this.numberOfTicketsContainer = numberOfTicketsContainer;
    this.numberOfTicketsContainerCard = numberOfTicketsContainerCard;
    this.numberOfTicketsLabel = numberOfTicketsLabel;
    this.progressIndicator = progressIndicator;
    this.purchaseSummaryContainer = purchaseSummaryContainer;
    this.scrollView = scrollView;
    this.selectedTicketTypeButton = selectedTicketTypeButton;
    this.selectedTicketTypeButtonCard = selectedTicketTypeButtonCard;
    this.subSumBarrier = subSumBarrier;
    this.ticketConfiguratorContainer = ticketConfiguratorContainer;
    this.ticketInfoButton = ticketInfoButton;
    this.ticketPriceContainer = ticketPriceContainer;
    this.ticketTypeList = ticketTypeList;
    this.topContainer = topContainer;
    this.totalSumContainer = totalSumContainer;
    this.travelerContainer = travelerContainer;
    this.travelerContainerCard = travelerContainerCard;
    this.travellerInfoList = travellerInfoList;
    this.voucherContainer = voucherContainer;
    this.voucherContainerCard = voucherContainerCard;
    this.voucherSumContainer = voucherSumContainer;
    this.zoneContainer = zoneContainer;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrower than the View type declared by
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfiguratorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfiguratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the inflated root rather than parent.
    // Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_ticket_configurator, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in field order and wraps included views in their own
   * bindings. On the first missing id it throws a NullPointerException naming that id, so no
   * partly filled binding ever escapes.
   */
  @NonNull
  public static TicketConfiguratorBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // The labeled block gives all thirty-three checks one shared error path. Each id is written to
    // id before its lookup, so a break leaves id pointing at the view that was missing.
    missingId: {
      id = R.id.addonContainer;
      // findChildViewById searches below rootView, never rootView itself, and returns null for
      // every id when rootView is not a ViewGroup. Such a root is therefore reported as missing
      // addonContainer.
      View addonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonContainer == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found and receives only that included view's
      // subtree, not the whole fragment.
      ContainerBinding binding_addonContainer = ContainerBinding.bind(addonContainer);

      id = R.id.addonContainerCard;
      MaterialCardView addonContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (addonContainerCard == null) {
        break missingId;
      }

      id = R.id.addonGroupDiscountContainer;
      View addonGroupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonGroupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_addonGroupDiscountContainer = PurchaseSummarySubSumBinding.bind(addonGroupDiscountContainer);

      id = R.id.addonSumContainer;
      View addonSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonSumContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_addonSumContainer = PurchaseSummarySubSumBinding.bind(addonSumContainer);

      id = R.id.buyButtonContainer;
      View buyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonContainer == null) {
        break missingId;
      }
      BuyButtonBinding2 binding_buyButtonContainer = BuyButtonBinding2.bind(buyButtonContainer);

      id = R.id.compose_view;
      // The result type is inferred from the variable. A view with this id that is not a
      // ComposeView throws ClassCastException here and never reaches the null check.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_groupDiscountContainer = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      id = R.id.loadingPricesProgressBar;
      ProgressBar loadingPricesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingPricesProgressBar == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.noTravelers;
      MaterialCardView noTravelers = ViewBindings.findChildViewById(rootView, id);
      if (noTravelers == null) {
        break missingId;
      }

      id = R.id.noTravelersText;
      TextView noTravelersText = ViewBindings.findChildViewById(rootView, id);
      if (noTravelersText == null) {
        break missingId;
      }

      id = R.id.numberOfTicketsContainer;
      View numberOfTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsContainer == null) {
        break missingId;
      }
      ContainerBinding binding_numberOfTicketsContainer = ContainerBinding.bind(numberOfTicketsContainer);

      id = R.id.numberOfTicketsContainerCard;
      MaterialCardView numberOfTicketsContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsContainerCard == null) {
        break missingId;
      }

      id = R.id.numberOfTicketsLabel;
      MaterialTextView numberOfTicketsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchaseSummaryContainer;
      ConstraintLayout purchaseSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummaryContainer == null) {
        break missingId;
      }

      // This is the Material library's R.id.scrollView, so the layout must give the scroll view
      // that same id for the lookup to succeed.
      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectedTicketTypeButton;
      View selectedTicketTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedTicketTypeButton == null) {
        break missingId;
      }
      TicketTypeItemBinding binding_selectedTicketTypeButton = TicketTypeItemBinding.bind(selectedTicketTypeButton);

      id = R.id.selectedTicketTypeButtonCard;
      MaterialCardView selectedTicketTypeButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedTicketTypeButtonCard == null) {
        break missingId;
      }

      id = R.id.subSumBarrier;
      // Barrier views are invisible helpers, but one must still exist under this id for bind to
      // succeed.
      Barrier subSumBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subSumBarrier == null) {
        break missingId;
      }

      id = R.id.ticketConfiguratorContainer;
      ConstraintLayout ticketConfiguratorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketConfiguratorContainer == null) {
        break missingId;
      }

      id = R.id.ticketInfoButton;
      View ticketInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfoButton == null) {
        break missingId;
      }
      AccountConditionsButtonBinding binding_ticketInfoButton = AccountConditionsButtonBinding.bind(ticketInfoButton);

      id = R.id.ticketPriceContainer;
      View ticketPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_ticketPriceContainer = PurchaseSummarySubSumBinding.bind(ticketPriceContainer);

      id = R.id.ticketTypeList;
      RecyclerView ticketTypeList = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeList == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      TotalSumBinding binding_totalSumContainer = TotalSumBinding.bind(totalSumContainer);

      id = R.id.travelerContainer;
      // Declared as LinearLayout, so the layout's travelerContainer must be a LinearLayout or a
      // subclass of it.
      LinearLayout travelerContainer = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainer == null) {
        break missingId;
      }

      id = R.id.travelerContainerCard;
      MaterialCardView travelerContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainerCard == null) {
        break missingId;
      }

      id = R.id.travellerInfoList;
      RecyclerView travellerInfoList = ViewBindings.findChildViewById(rootView, id);
      if (travellerInfoList == null) {
        break missingId;
      }

      id = R.id.voucherContainer;
      View voucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainer == null) {
        break missingId;
      }
      VoucherBinding binding_voucherContainer = VoucherBinding.bind(voucherContainer);

      id = R.id.voucherContainerCard;
      LinearLayout voucherContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainerCard == null) {
        break missingId;
      }

      id = R.id.voucherSumContainer;
      View voucherSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherSumContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_voucherSumContainer = PurchaseSummarySubSumBinding.bind(voucherSumContainer);

      id = R.id.zoneContainer;
      View zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }
      // zoneContainer is the last check, so reaching the next line means all thirty-three children
      // were found.
      ZoneBinding binding_zoneContainer = ZoneBinding.bind(zoneContainer);

      // The root is cast to ConstraintLayout last. A wrong root type therefore fails here with
      // ClassCastException, after all children were already found.
      return new TicketConfiguratorBinding((ConstraintLayout) rootView, binding_addonContainer,
          addonContainerCard, binding_addonGroupDiscountContainer, binding_addonSumContainer,
          binding_buyButtonContainer, composeView, binding_groupDiscountContainer,
          loadingPricesProgressBar, binding_nimToolbar, noTravelers, noTravelersText,
          binding_numberOfTicketsContainer, numberOfTicketsContainerCard, numberOfTicketsLabel,
          progressIndicator, purchaseSummaryContainer, scrollView, binding_selectedTicketTypeButton,
          selectedTicketTypeButtonCard, subSumBarrier, ticketConfiguratorContainer,
          binding_ticketInfoButton, binding_ticketPriceContainer, ticketTypeList, topContainer,
          binding_totalSumContainer, travelerContainer, travelerContainerCard, travellerInfoList,
          binding_voucherContainer, voucherContainerCard, binding_voucherSumContainer,
          binding_zoneContainer);
    }
    // Here id holds the first id not found, and getResourceName gives its package:type/entry form.
    // For example, a layout without zoneContainer passes the thirty-two earlier checks and reports
    // a name ending in id/zoneContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
