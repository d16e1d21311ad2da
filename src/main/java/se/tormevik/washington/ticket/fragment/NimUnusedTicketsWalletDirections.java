/*
 * Builds the navigation directions used to leave the unused-tickets wallet screen. Some static
 * factories forward their arguments to GlobalNavDirections; the other three create one of the
 * nested action classes, each bound to a fixed action id. Each action class keeps its arguments in
 * a private map. Its setters update that map in place and return the same object, so calls can be
 * chained. getArguments copies the map into a new Bundle when navigation runs and writes a default
 * for each optional argument left unset, while the getters, equals, hashCode and toString read the
 * map with those same defaults.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.R;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorJourneyData;
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TicketViewModel;

public class NimUnusedTicketsWalletDirections {
  /**
   * The private constructor keeps this holder of static factories from being instantiated.
   */
  private NimUnusedTicketsWalletDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections navigateWithArguments(
      @Nullable String titleText, @Nullable String bodyText, @NonNull String positiveText,
      int negativeText, @Nullable String requestKey, @Nullable Bundle bundle,
      int layoutResId) {
    // Passes all seven arguments through in the same order; the action id and bundle keys of the
    // returned object are set by GlobalNavDirections, not here.
    return GlobalNavDirections.confirmDialog(titleText, bodyText, positiveText, negativeText, requestKey, bundle, layoutResId);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    // Forwards the deviation unchanged to GlobalNavDirections.deviationHistory.
    return GlobalNavDirections.deviationHistory(deviation);
  }

  @NonNull
  public static NavDirections toTicketSearch() {
    // Returns the global downloadProgressDialog directions, so no argument from this screen is
    // carried along.
    return GlobalNavDirections.downloadProgressDialog();
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toZoneSelection(int parent) {
    // Hands parent straight to GlobalNavDirections.mainAccount; no check on the int is made here.
    return GlobalNavDirections.mainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int parent,
      int toPopUntilNavController, @NonNull RegisterReason registerReason) {
    // Forwards both ints and the reason to GlobalNavDirections.numberRegistration in the same
    // order.
    return GlobalNavDirections.numberRegistration(parent, toPopUntilNavController, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toPayment(
      @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModel,
      @NonNull PurchaseType purchaseType,
      @Nullable BoBManifestResponse bobManifestResponse, @Nullable String bobTitle,
      @Nullable String bobDescription) {
    // The account model and purchase type are non-null, while the three bob arguments may each be
    // null and are passed on as given.
    return GlobalNavDirections.organizationPaymentAccountForm(organizationPaymentAccountViewModel, purchaseType, bobManifestResponse, bobTitle, bobDescription);
  }

  @NonNull
  public static NavDirections toNimWallet() {
    // Returns the global paymentNavigation directions, which take no arguments.
    return GlobalNavDirections.paymentNavigation();
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toPurchase(boolean progressDialogCancellable,
      @Nullable String modelClassName, @Nullable String uiLifeCycleViewModelName) {
    // Passes the cancellable flag and the two nullable names on to
    // GlobalNavDirections.progressDialog unchanged.
    return GlobalNavDirections.progressDialog(progressDialogCancellable, modelClassName, uiLifeCycleViewModelName);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegistration(
      @NonNull String inputEmail, @NonNull RegisterReason purchaseReceiptRegister) {
    // Forwards the e-mail text and reason to GlobalNavDirections.receiptEmailRegistrationSuccess.
    return GlobalNavDirections.receiptEmailRegistrationSuccess(inputEmail, purchaseReceiptRegister);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterReason(int parent,
      @NonNull RegisterReason purchaseReceiptRegister) {
    // Forwards parent and the reason to GlobalNavDirections.receiptRegEmail.
    return GlobalNavDirections.receiptRegEmail(parent, purchaseReceiptRegister);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
    // Wraps the initial stop data in GlobalNavDirections.stopDetails.
    return GlobalNavDirections.stopDetails(stopDetailsInitialDataViewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTicketById(@NonNull String nimId) {
    // Goes through the global ticket directions with nimId, unlike toTicket below, which uses this
    // screen's own action and a ticketId argument.
    return GlobalNavDirections.ticket(nimId);
  }

  @NonNull
  public static NavDirections toHistory() {
    // Returns the global vehicleOnMap directions, which take no arguments.
    return GlobalNavDirections.vehicleOnMap();
  }

  @NonNull
  public static NavDirections toSettings() {
    // Returns the global editCardNavigation directions, which take no arguments.
    return GlobalNavDirections.editCardNavigation();
  }

  @NonNull
  public static ToTicketAddonFragmentAction toTicketAddon(@NonNull TicketViewModel ticket,
      int parent) {
    // A null ticket makes the constructor throw IllegalArgumentException before any action exists.
    return new ToTicketAddonFragmentAction(ticket, parent);
  }

  @NonNull
  public static ToTicketConfiguratorFragmentAction toTicketConfigurator() {
    // The action starts with an empty argument map, so every argument reads as its default until a
    // setter is called.
    return new ToTicketConfiguratorFragmentAction();
  }

  @NonNull
  public static ToTicketFragmentAction toTicket(@NonNull String ticketId) {
    // A null ticketId throws IllegalArgumentException from the constructor.
    return new ToTicketFragmentAction(ticketId);
  }

  /**
   * Directions to the ticket add-on screen; both of its arguments are set in the constructor, so
   * neither ever falls back to a default.
   */
  public static class ToTicketAddonFragmentAction implements NavDirections {
    /**
     * A raw map from argument name to boxed value; because the constructor stores both keys,
     * getTicket and getParent always find an entry.
     */
    private final HashMap arguments = new HashMap();

    private ToTicketAddonFragmentAction(@NonNull TicketViewModel ticket, int parent) {
      // The @NonNull annotation is not enforced at runtime, so this check makes a null ticket fail
      // here instead of later when the bundle is built or read.
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      // The int is autoboxed to an Integer; getParent later unboxes it with a cast.
      this.arguments.put("parent", parent);
    }

    @NonNull
    public ToTicketAddonFragmentAction setTicket(@NonNull TicketViewModel ticket) {
      // The same null check as the constructor, so the stored ticket stays non-null after any call
      // to this setter.
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      // Replaces the earlier ticket under the same key; the method returns this so setters can be
      // chained.
      this.arguments.put("ticket", ticket);
      return this;
    }

    @NonNull
    public ToTicketAddonFragmentAction setParent(int parent) {
      // Overwrites the parent stored by the constructor; no range check is made on the id.
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changing the action later does not alter a bundle
      // already returned.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
        // The branch is chosen by the declared class TicketViewModel, not by the runtime object,
        // so it is the same on every call; a null ticket always takes the Parcelable path.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          __outBundle.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          __outBundle.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          // Reached only if TicketViewModel implements neither interface, in which case every call
          // that stores a ticket throws here.
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("parent")) {
        // The cast unboxes the stored Integer back to an int before it goes into the bundle.
        int parent = (int) arguments.get("parent");
        __outBundle.putInt("parent", parent);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The same id on every call, so two add-on actions never differ by action id.
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketAddonFragment;
    }

    @NonNull
    public TicketViewModel getTicket() {
      // Returns the stored ticket; the null checks in the constructor and setter keep it non-null.
      return (TicketViewModel) arguments.get("ticket");
    }

    public int getParent() {
      // Unboxing is safe because the constructor always stores parent; a missing key would throw
      // NullPointerException here.
      return (int) arguments.get("parent");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToTicketAddonFragmentAction that = (ToTicketAddonFragmentAction) object;
      // Presence of the key is compared before its value, so the two steps together decide
      // equality for the argument.
      if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
        return false;
      }
      // A null-safe comparison that delegates to TicketViewModel.equals whenever this ticket is
      // non-null.
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      // Plain int comparison; parent has no default to fall back on, since it is always present.
      if (getParent() != that.getParent()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starting from 1 and multiplying by 31 at each step gives ((31 + t) * 31 + p) * 31 + a for
      // ticket hash t, parent p and action id a, with int overflow wrapping silently.
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text shows the action id and both arguments, and calls the ticket's own toString.
      return "ActionNimUnusedTicketsWalletFragmentToTicketAddonFragment(actionId=" + getActionId() + "){"
          + "ticket=" + getTicket()
          + ", parent=" + getParent()
          + "}";
    }
  }

  /**
   * Directions to the ticket screen with a required ticketId and five optional flags, each of
   * which has a default.
   */
  public static class ToTicketFragmentAction implements NavDirections {
    /**
     * Holds ticketId from construction onward; a flag key appears only once its setter has run.
     */
    private final HashMap arguments = new HashMap();

    private ToTicketFragmentAction(@NonNull String ticketId) {
      // @NonNull is not enforced at runtime, so the explicit check makes a null id fail at
      // construction.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public ToTicketFragmentAction setTicketId(@NonNull String ticketId) {
      // Keeps ticketId non-null after a change, matching the constructor's check.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public ToTicketFragmentAction setAnimate(boolean animate) {
      // Stores the flag even when it equals the default, which makes the key present; equals
      // treats that case differently from leaving the key unset.
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public ToTicketFragmentAction setWasActivated(boolean wasActivated) {
      // Like the other flag setters, this returns this so calls can be chained.
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @NonNull
    public ToTicketFragmentAction setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public ToTicketFragmentAction setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ToTicketFragmentAction setMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // The bundle gets ticketId plus all five flags, with defaults written for unset ones, so the
      // receiving screen always finds every key.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        // The key is always present because the constructor stores it, so this branch runs on
        // every call.
        __outBundle.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __outBundle.putBoolean("animate", animate);
      } else {
        // Defaults are true for animate and showNavbar and false for the other three flags; the
        // flag getters return the same values.
        __outBundle.putBoolean("animate", true);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __outBundle.putBoolean("wasActivated", wasActivated);
      } else {
        // wasActivated defaults to false when no setter has run.
        __outBundle.putBoolean("wasActivated", false);
      }
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __outBundle.putBoolean("showNavbar", showNavbar);
      } else {
        // showNavbar defaults to true when no setter has run.
        __outBundle.putBoolean("showNavbar", true);
      }
      if (arguments.containsKey("showActivationDialog")) {
        boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
        __outBundle.putBoolean("showActivationDialog", showActivationDialog);
      } else {
        // showActivationDialog defaults to false when no setter has run.
        __outBundle.putBoolean("showActivationDialog", false);
      }
      if (arguments.containsKey("isMultiTicket")) {
        boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
        __outBundle.putBoolean("isMultiTicket", isMultiTicket);
      } else {
        // isMultiTicket defaults to false when no setter has run.
        __outBundle.putBoolean("isMultiTicket", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The same action id on every call, so action ids always match between two instances of this
      // class.
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketFragment;
    }

    @NonNull
    public String getTicketId() {
      // Returns the stored id; the null checks in the constructor and setter keep it non-null.
      return (String) arguments.get("ticketId");
    }

    /**
     * The map holds no default, so an unset flag reads the default that getArguments writes. The
     * same applies to the other four flag getters.
     */
    public boolean isAnimate() {
      return arguments.containsKey("animate") ? (boolean) arguments.get("animate") : true;
    }

    public boolean isWasActivated() {
      return arguments.containsKey("wasActivated") ? (boolean) arguments.get("wasActivated") : false;
    }

    public boolean isShowNavbar() {
      return arguments.containsKey("showNavbar") ? (boolean) arguments.get("showNavbar") : true;
    }

    public boolean isShowActivationDialog() {
      return arguments.containsKey("showActivationDialog") ? (boolean) arguments.get("showActivationDialog") : false;
    }

    public boolean isMultiTicket() {
      return arguments.containsKey("isMultiTicket") ? (boolean) arguments.get("isMultiTicket") : false;
    }

    /**
     * When both actions leave the same flag unset, the presence check passes and the flag getters
     * both read its default.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToTicketFragmentAction that = (ToTicketFragmentAction) object;
      // ticketId is always present on both sides, so only the value comparison below can fail for
      // it.
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      // Presence is compared before value, so an action given setAnimate(true) does not equal one
      // that left animate unset, even though both produce the same bundle and the same hashCode.
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      // Reached only when presence matches, so the values compared are either both stored or both
      // the default.
      if (isAnimate() != that.isAnimate()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (isWasActivated() != that.isWasActivated()) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (isShowNavbar() != that.isShowNavbar()) {
        return false;
      }
      if (arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
        return false;
      }
      if (isShowActivationDialog() != that.isShowActivationDialog()) {
        return false;
      }
      // The last flag follows the same presence-then-value pattern as the four before it.
      if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
        return false;
      }
      if (isMultiTicket() != that.isMultiTicket()) {
        return false;
      }
      // Always equal for two instances of this class, so this check never fails in practice.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * This reads all five flags; an unset flag counts as its default, as in toString.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      // Each flag adds 1 or 0. With ticketId hash h and all defaults, the value after animate is
      // (31 + h) * 31 + 1, and after wasActivated it is that times 31 plus 0.
      result = 31 * result + (isAnimate() ? 1 : 0);
      result = 31 * result + (isWasActivated() ? 1 : 0);
      result = 31 * result + (isShowNavbar() ? 1 : 0);
      result = 31 * result + (isShowActivationDialog() ? 1 : 0);
      result = 31 * result + (isMultiTicket() ? 1 : 0);
      // The constant action id is mixed in last; the arithmetic wraps on int overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The flags print as their effective values, so an unset flag shows its default rather than
      // a missing value.
      return "ActionNimUnusedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + isAnimate()
          + ", wasActivated=" + isWasActivated()
          + ", showNavbar=" + isShowNavbar()
          + ", showActivationDialog=" + isShowActivationDialog()
          + ", isMultiTicket=" + isMultiTicket()
          + "}";
    }
  }

  /**
   * Directions to the ticket configurator. Every argument is optional: four primitives fall back
   * to a fixed default and seven nullable values fall back to null.
   */
  public static class ToTicketConfiguratorFragmentAction implements NavDirections {
    /**
     * Starts empty because the constructor stores nothing, so the presence checks in equals
     * distinguish set from unset arguments.
     */
    private final HashMap arguments = new HashMap();

    private ToTicketConfiguratorFragmentAction() {
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setShowTicketNavbar(boolean showTicketNavbar) {
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setCampaignId(@Nullable String campaignId) {
      // Passing null still stores the key with a null value, so the argument counts as present in
      // equals even though getCampaignId returns null in both cases.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setParent(int parent) {
      // The value replaces the nimWalletHomeFragment default that getArguments and getParent
      // otherwise use.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setStartAction(@Nullable String startAction) {
      // Like campaignId, storing null here marks the key as present.
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setUri(@Nullable String uri) {
      // Like campaignId, storing null here marks the key as present.
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setHistoryData(@Nullable PurchasedTicketModel historyData) {
      // A null value is stored as a present key; getArguments then takes its Parcelable path and
      // writes null.
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setHistoryBundleData(@Nullable PurchasedBundleModel historyBundleData) {
      this.arguments.put("historyBundleData", historyBundleData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragmentAction setJourneyData(@Nullable TicketConfiguratorJourneyData journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Every one of the eleven keys is written, each either from the map or as its default, so
      // the receiving screen never finds a key missing.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("showTicketNavbar")) {
        boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
        __outBundle.putBoolean("showTicketNavbar", showTicketNavbar);
      } else {
        // showTicketNavbar defaults to true.
        __outBundle.putBoolean("showTicketNavbar", true);
      }
      if (arguments.containsKey("campaignId")) {
        String campaignId = (String) arguments.get("campaignId");
        __outBundle.putString("campaignId", campaignId);
      } else {
        // The key is written with a null value rather than left out of the bundle.
        __outBundle.putString("campaignId", null);
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        // With no parent set, the id of nimWalletHomeFragment is written, which matches what
        // getParent returns.
        __outBundle.putInt("parent", R.id.nimWalletHomeFragment);
      }
      if (arguments.containsKey("startAction")) {
        String startAction = (String) arguments.get("startAction");
        __outBundle.putString("startAction", startAction);
      } else {
        __outBundle.putString("startAction", null);
      }
      if (arguments.containsKey("uri")) {
        String uri = (String) arguments.get("uri");
        __outBundle.putString("uri", uri);
      } else {
        __outBundle.putString("uri", null);
      }
      if (arguments.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) arguments.get("showTicketWithNavbar");
        __outBundle.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        // showTicketWithNavbar and navigateToZonePicker both default to false.
        __outBundle.putBoolean("showTicketWithNavbar", false);
      }
      if (arguments.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
        __outBundle.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __outBundle.putBoolean("navigateToZonePicker", false);
      }
      if (arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
        // As in the add-on action, the branch depends only on the declared class
        // PurchasedTicketModel; a stored null always goes through putParcelable.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __outBundle.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __outBundle.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset object argument is written as a null Serializable, so the key exists with a
        // null value either way.
        __outBundle.putSerializable("historyData", null);
      }
      if (arguments.containsKey("historyBundleData")) {
        PurchasedBundleModel historyBundleData = (PurchasedBundleModel) arguments.get("historyBundleData");
        // The same declared-class test, applied to PurchasedBundleModel.
        if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
          __outBundle.putParcelable("historyBundleData", Parcelable.class.cast(historyBundleData));
        } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
          __outBundle.putSerializable("historyBundleData", Serializable.class.cast(historyBundleData));
        } else {
          throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("historyBundleData", null);
      }
      if (arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        // The same declared-class test, applied to TicketPrepareData.
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __outBundle.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __outBundle.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("prepareData", null);
      }
      if (arguments.containsKey("journeyData")) {
        TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) arguments.get("journeyData");
        // The same declared-class test, applied to TicketConfiguratorJourneyData.
        if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
          __outBundle.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
          __outBundle.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("journeyData", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The same constant on every call, shared by all configurator actions.
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketConfiguratorFragment;
    }

    /**
     * Without setShowTicketNavbar, the default that getArguments writes. The same holds for
     * getParent, isShowTicketWithNavbar and isNavigateToZonePicker.
     */
    public boolean isShowTicketNavbar() {
      return arguments.containsKey("showTicketNavbar") ? (boolean) arguments.get("showTicketNavbar") : true;
    }

    @Nullable
    public String getCampaignId() {
      // Returns null both when the argument was never set and when it was set to null, and the
      // same holds for the other nullable getters.
      return (String) arguments.get("campaignId");
    }

    public int getParent() {
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.nimWalletHomeFragment;
    }

    @Nullable
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @Nullable
    public String getUri() {
      return (String) arguments.get("uri");
    }

    public boolean isShowTicketWithNavbar() {
      return arguments.containsKey("showTicketWithNavbar") ? (boolean) arguments.get("showTicketWithNavbar") : false;
    }

    public boolean isNavigateToZonePicker() {
      return arguments.containsKey("navigateToZonePicker") ? (boolean) arguments.get("navigateToZonePicker") : false;
    }

    @Nullable
    public PurchasedTicketModel getHistoryData() {
      // A plain map lookup with a cast; an absent key yields null without any exception.
      return (PurchasedTicketModel) arguments.get("historyData");
    }

    @Nullable
    public PurchasedBundleModel getHistoryBundleData() {
      return (PurchasedBundleModel) arguments.get("historyBundleData");
    }

    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    @Nullable
    public TicketConfiguratorJourneyData getJourneyData() {
      return (TicketConfiguratorJourneyData) arguments.get("journeyData");
    }

    /**
     * When both sides omit one of the four primitive arguments, the presence check passes and
     * both read its default.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToTicketConfiguratorFragmentAction that = (ToTicketConfiguratorFragmentAction) object;
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      if (isShowTicketNavbar() != that.isShowTicketNavbar()) {
        return false;
      }
      // An action given setCampaignId(null) differs here from one that never set it, although both
      // return null from getCampaignId.
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      // Null-safe value comparison using String.equals; the same pattern is used for startAction
      // and uri below.
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      // getParent supplies the nimWalletHomeFragment id when unset, so two actions with no parent
      // compare equal.
      if (getParent() != that.getParent()) {
        return false;
      }
      if (arguments.containsKey("startAction") != that.arguments.containsKey("startAction")) {
        return false;
      }
      if (getStartAction() != null ? !getStartAction().equals(that.getStartAction()) : that.getStartAction() != null) {
        return false;
      }
      if (arguments.containsKey("uri") != that.arguments.containsKey("uri")) {
        return false;
      }
      if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
        return false;
      }
      if (arguments.containsKey("showTicketWithNavbar") != that.arguments.containsKey("showTicketWithNavbar")) {
        return false;
      }
      if (isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
        return false;
      }
      if (arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey("navigateToZonePicker")) {
        return false;
      }
      if (isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
        return false;
      }
      if (arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
        return false;
      }
      // Delegates to the model's own equals when this side holds a non-null value.
      if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() != null) {
        return false;
      }
      if (arguments.containsKey("historyBundleData") != that.arguments.containsKey("historyBundleData")) {
        return false;
      }
      if (getHistoryBundleData() != null ? !getHistoryBundleData().equals(that.getHistoryBundleData()) : that.getHistoryBundleData() != null) {
        return false;
      }
      if (arguments.containsKey("prepareData") != that.arguments.containsKey("prepareData")) {
        return false;
      }
      if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() != null) {
        return false;
      }
      if (arguments.containsKey("journeyData") != that.arguments.containsKey("journeyData")) {
        return false;
      }
      if (getJourneyData() != null ? !getJourneyData().equals(that.getJourneyData()) : that.getJourneyData() != null) {
        return false;
      }
      // The last check compares the constant action ids, which always match for two instances of
      // this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Primitives contribute their effective values, and a null object contributes 0, so a key
      // left unset and a key set to null hash the same.
      result = 31 * result + (isShowTicketNavbar() ? 1 : 0);
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      // The parent id is added as is, default included, before the next multiply by 31.
      result = 31 * result + getParent();
      result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (isShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (isNavigateToZonePicker() ? 1 : 0);
      result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
      result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      // The action id is mixed in last; the result wraps on int overflow without error.
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * This reads the same four primitive values as hashCode; an unset one shows its default.
     */
    @Override
    public String toString() {
      // Null objects print as the text null, and the model fields use their own toString methods.
      return "ActionNimUnusedTicketsWalletFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
          + "showTicketNavbar=" + isShowTicketNavbar()
          + ", campaignId=" + getCampaignId()
          + ", parent=" + getParent()
          + ", startAction=" + getStartAction()
          + ", uri=" + getUri()
          + ", showTicketWithNavbar=" + isShowTicketWithNavbar()
          + ", navigateToZonePicker=" + isNavigateToZonePicker()
          + ", historyData=" + getHistoryData()
          + ", historyBundleData=" + getHistoryBundleData()
          + ", prepareData=" + getPrepareData()
          + ", journeyData=" + getJourneyData()
          + "}";
    }
  }
}
