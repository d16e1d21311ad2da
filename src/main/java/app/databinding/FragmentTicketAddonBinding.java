/*
 * Binds the ticket add-on layout to typed fields covering RecyclerViews, text, image, layout and
 * space views, plus several nested bindings for sub-sections. inflate creates the layout from
 * R.layout.fragment_ticket_addon and passes its root to bind, and bind is the only caller of the
 * private constructor. bind finds each required child by id in a fixed order and wraps some
 * children in their own binding classes right after finding them. The first missing id ends the
 * lookups and raises a NullPointerException with that id's resource name, so no partly filled
 * instance can be returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

import o1.ToolbarBinding;

public final class FragmentTicketAddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposes a binding built from the addonInfoButton child rather than the child view. The other
   * fields whose types end in Binding or Binding2 follow the same pattern.
   */
  @NonNull
  public final AccountConditionsButtonBinding addonInfoButton;

  @NonNull
  public final RecyclerView addonSumList;

  @NonNull
  public final BuyButtonBinding2 buyButtonContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout currentAddonsContainer;

  @NonNull
  public final TextView currentAddonsHeader;

  @NonNull
  public final RecyclerView currentAddonsRecyclerView;

  @NonNull
  public final RecyclerView discountableAddonSumList;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewTitle;

  /**
   * groupDiscountContainer and voucherSumContainer share the PurchaseSummarySubSumBinding type,
   * but each wraps a different child view, so they are separate instances.
   */
  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed with the ToolbarBinding class imported from package o1, not one from this package.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextView noTicketMessages;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout purchaseSummarySection;

  @NonNull
  public final TotalSumBinding totalSumContainer;

  @NonNull
  public final Space totalSumTopSpace;

  @NonNull
  public final RecyclerView validAddonTypes;

  @NonNull
  public final VoucherBinding voucherContainer;

  /**
   * Found by its own id and held as a raw LinearLayout, unlike voucherContainer, which is exposed
   * only through its nested binding.
   */
  @NonNull
  public final LinearLayout voucherContainerCard;

  @NonNull
  public final PurchaseSummarySubSumBinding voucherSumContainer;

  /**
   * Receives views that bind has already checked for null; bind is the only caller.
   */
  private FragmentTicketAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountConditionsButtonBinding addonInfoButton,
      @NonNull RecyclerView addonSumList, @NonNull BuyButtonBinding2 buyButtonContainer,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout currentAddonsContainer,
      @NonNull TextView currentAddonsHeader, @NonNull RecyclerView currentAddonsRecyclerView,
      @NonNull RecyclerView discountableAddonSumList, @NonNull ConstraintLayout emptyView,
      @NonNull ImageView emptyViewIcon, @NonNull TextView emptyViewTitle,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ToolbarBinding nimToolbar,
      @NonNull TextView noTicketMessages, @NonNull ProgressIndicator progressIndicator,
      @NonNull ConstraintLayout purchaseSummarySection,
      @NonNull TotalSumBinding totalSumContainer, @NonNull Space totalSumTopSpace,
      @NonNull RecyclerView validAddonTypes, @NonNull VoucherBinding voucherContainer,
      @NonNull LinearLayout voucherContainerCard,
      @NonNull PurchaseSummarySubSumBinding voucherSumContainer) {
    this.rootView = rootView;
    this.addonInfoButton = addonInfoButton;
    this.addonSumList = addonSumList;
    this.buyButtonContainer = buyButtonContainer;
    this.container = container;
    this.currentAddonsContainer = currentAddonsContainer;
    this.currentAddonsHeader = currentAddonsHeader;
    this.currentAddonsRecyclerView = currentAddonsRecyclerView;
    this.discountableAddonSumList = discountableAddonSumList;
    this.emptyView = emptyView;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewTitle = emptyViewTitle;
    this.groupDiscountContainer = groupDiscountContainer;
    this.nestedScrollView = nestedScrollView;
    this.nimToolbar = nimToolbar;
    this.noTicketMessages = noTicketMessages;
    this.progressIndicator = progressIndicator;
    this.purchaseSummarySection = purchaseSummarySection;
    this.totalSumContainer = totalSumContainer;
    this.totalSumTopSpace = totalSumTopSpace;
    this.validAddonTypes = validAddonTypes;
    this.voucherContainer = voucherContainer;
    this.voucherContainerCard = voucherContainerCard;
    this.voucherSumContainer = voucherSumContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it.
    // addView attaches it only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ticket_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketAddonBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the only failure path. id keeps the value assigned
    // just before the failed lookup, so the error names exactly that view. Lookups run top to
    // bottom, so a layout missing both emptyViewTitle and voucherContainerCard reports only
    // emptyViewTitle.
    missingId: {
      id = R.id.addonInfoButton;
      // Fetched as a plain View because only its nested binding is kept. buyButtonContainer,
      // groupDiscountContainer, nimToolbar, totalSumContainer, voucherContainer and
      // voucherSumContainer are handled the same way.
      View addonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (addonInfoButton == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later lookups. If a later view is missing,
      // this object is dropped when the exception is thrown.
      AccountConditionsButtonBinding addonInfoButtonBinding = AccountConditionsButtonBinding.bind(addonInfoButton);

      id = R.id.addonSumList;
      RecyclerView addonSumList = ViewBindings.findChildViewById(rootView, id);
      if (addonSumList == null) {
        break missingId;
      }

      id = R.id.buyButtonContainer;
      View buyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonContainer == null) {
        break missingId;
      }
      BuyButtonBinding2 buyButtonContainerBinding = BuyButtonBinding2.bind(buyButtonContainer);

      // Unlike the other ids here, this constant comes from the material library's R class. The
      // lookup uses only its int value, so the layout's view must carry that same id.
      id = com.google.android.material.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentAddonsContainer;
      ConstraintLayout currentAddonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsContainer == null) {
        break missingId;
      }

      id = R.id.currentAddonsHeader;
      TextView currentAddonsHeader = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsHeader == null) {
        break missingId;
      }

      id = R.id.currentAddonsRecyclerView;
      RecyclerView currentAddonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.discountableAddonSumList;
      RecyclerView discountableAddonSumList = ViewBindings.findChildViewById(rootView, id);
      if (discountableAddonSumList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emptyViewIcon;
      ImageView emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewIcon == null) {
        break missingId;
      }

      id = R.id.emptyViewTitle;
      TextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding groupDiscountContainerBinding = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding nimToolbarBinding = ToolbarBinding.bind(nimToolbar);

      id = R.id.noTicketMessages;
      TextView noTicketMessages = ViewBindings.findChildViewById(rootView, id);
      if (noTicketMessages == null) {
        break missingId;
      }

      // ProgressIndicator is the app's own view type, found and cast like the standard widgets.
      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchaseSummarySection;
      ConstraintLayout purchaseSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummarySection == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      TotalSumBinding totalSumContainerBinding = TotalSumBinding.bind(totalSumContainer);

      id = R.id.totalSumTopSpace;
      Space totalSumTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (totalSumTopSpace == null) {
        break missingId;
      }

      id = R.id.validAddonTypes;
      RecyclerView validAddonTypes = ViewBindings.findChildViewById(rootView, id);
      if (validAddonTypes == null) {
        break missingId;
      }

      id = R.id.voucherContainer;
      View voucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainer == null) {
        break missingId;
      }
      VoucherBinding voucherContainerBinding = VoucherBinding.bind(voucherContainer);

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
      PurchaseSummarySubSumBinding voucherSumContainerBinding = PurchaseSummarySubSumBinding.bind(voucherSumContainer);

      // The root is cast only here. A root that is not a ConstraintLayout therefore throws
      // ClassCastException after every lookup has succeeded, rather than the NullPointerException
      // below.
      return new FragmentTicketAddonBinding((ConstraintLayout) rootView, addonInfoButtonBinding,
          addonSumList, buyButtonContainerBinding, container, currentAddonsContainer,
          currentAddonsHeader, currentAddonsRecyclerView, discountableAddonSumList, emptyView,
          emptyViewIcon, emptyViewTitle, groupDiscountContainerBinding, nestedScrollView,
          nimToolbarBinding, noTicketMessages, progressIndicator, purchaseSummarySection,
          totalSumContainerBinding, totalSumTopSpace, validAddonTypes, voucherContainerBinding,
          voucherContainerCard, voucherSumContainerBinding);
    }
    // Converts the failing id into its package:type/entry name, for example one ending in
    // id/nimToolbar, so the message identifies the view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
