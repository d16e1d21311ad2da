/*
 * Builds the Navigation component directions that leave the wallet home screen, each pairing an
 * action id from R.id with a Bundle of arguments. Static factories take one of three routes: they
 * return an ActionOnlyNavDirections with no arguments, they forward to GlobalNavDirections for
 * actions shared across the graph, or they create one of the nested builder classes. Each builder
 * keeps its values in a private HashMap, filled by its constructor and chained setters.
 * getArguments copies that map into a new Bundle and writes a fixed default for any optional key
 * never set. equals, hashCode and toString read the same map through the getters, so every key
 * name must agree across all of them.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.R;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorJourneyData;
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TicketViewModel;

/**
 * Holds only static factories and nested builder types, and the private constructor below stops it
 * from being instantiated.
 */
public class NimWalletHomeFragmentDirections {
  private NimWalletHomeFragmentDirections() {
  }

  /**
   * Both arguments are required, so they go straight into the constructor. A null ticket throws
   * IllegalArgumentException while the directions are being built, not later when navigating.
   */
  @NonNull
  public static ToTicketAddonFragment toTicketAddon(@NonNull TicketViewModel ticket,
      int parent) {
    return new ToTicketAddonFragment(ticket, parent);
  }

  /**
   * This action has no required arguments, and both of its booleans become false in getArguments
   * unless they are set on the returned builder.
   */
  @NonNull
  public static ToZonePickerComposeFragment toZonePickerCompose() {
    return new ToZonePickerComposeFragment();
  }

  /**
   * This factory and the global ones below forward their parameters unchanged to
   * GlobalNavDirections, so this screen can fire graph-wide actions. The argument rules and
   * defaults for those actions live in GlobalNavDirections, not in this file.
   */
  @NonNull
  public static NavDirections secondaryAction() {
    return GlobalNavDirections.paymentNavigation();
  }

  @NonNull
  public static NavDirections thirdAction() {
    return GlobalNavDirections.vehicleOnMap();
  }

  @NonNull
  public static NavDirections otherGlobalAction() {
    return GlobalNavDirections.otherGlobalAction();
  }

  /**
   * ActionOnlyNavDirections carries only the action id and an empty argument Bundle, so the
   * destination gets nothing from this call.
   */
  @NonNull
  public static NavDirections toUnusedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_nimUnusedTicketsWalletFragment);
  }

  @NonNull
  public static NavDirections toUsedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_nimUsedTicketsWalletFragment);
  }

  /**
   * All seven parameters pass through in the same order. negativeActionText is an int while
   * positiveActionText is a String, so callers must keep the two types apart.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections ticketFlowAction(@Nullable String headerText,
      @Nullable String description, @NonNull String positiveActionText, int negativeActionText,
      @Nullable String requestKey, @Nullable Bundle extras, int argsV) {
    return GlobalNavDirections.confirmDialog(headerText, description, positiveActionText, negativeActionText, requestKey, extras, argsV);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationAction(@NonNull Deviation deviation) {
    return GlobalNavDirections.deviationHistory(deviation);
  }

  @NonNull
  public static NavDirections startupAction() {
    return GlobalNavDirections.downloadProgressDialog();
  }

  /**
   * The result is whatever GlobalNavDirections.mainAccount builds, with value as its only
   * argument, whatever the factory's name suggests.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections ticketDetailsAction(int value) {
    return GlobalNavDirections.mainAccount(value);
  }

  /**
   * value, navGraphId and registerType keep their order and nullability when forwarded to
   * numberRegistration.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerReasonAction(int value,
      int navGraphId, @NonNull RegisterReason registerType) {
    return GlobalNavDirections.numberRegistration(value, navGraphId, registerType);
  }

  /**
   * The first two parameters are marked non-null and the last three nullable, and these markers
   * match the ones on the forwarded call.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountFormDirections paymentAccountAction(
      @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModel,
      @NonNull PurchaseType callSource, @Nullable BoBManifestResponse boBManifestResponse,
      @Nullable String addresseeReference, @Nullable String transferDate) {
    return GlobalNavDirections.organizationPaymentAccountForm(organizationPaymentAccountViewModel, callSource, boBManifestResponse, addresseeReference, transferDate);
  }

  /**
   * value is the only required argument, and both texts may be null when passed to progressDialog.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections boolFlowAction(boolean value, @Nullable String firstText,
      @Nullable String secondText) {
    return GlobalNavDirections.progressDialog(value, firstText, secondText);
  }

  /**
   * Both email and registerType must be non-null, as receiptEmailRegistrationSuccess requires.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections registerAction(@NonNull String email,
      @NonNull RegisterReason registerType) {
    return GlobalNavDirections.receiptEmailRegistrationSuccess(email, registerType);
  }

  /**
   * This shares the RegisterReason type with registerAction, but it sends an int instead of an
   * email string.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections registerParentAction(int value,
      @NonNull RegisterReason registerType) {
    return GlobalNavDirections.receiptRegEmail(value, registerType);
  }

  /**
   * The single view-model argument goes unchanged to the global stopDetails action.
   */
  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
    return GlobalNavDirections.stopDetails(stopDetailsInitialDataViewModel);
  }

  /**
   * This goes through the global ticket action. toTicket further down uses this screen's own
   * action to the ticket fragment and also offers optional display flags.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections stringFlowAction(@NonNull String ticketId) {
    return GlobalNavDirections.ticket(ticketId);
  }

  /**
   * All three arguments are required. The constructor stores every one, which is why the getters
   * of this builder unbox without a fallback.
   */
  @NonNull
  public static ToLendTicketRecipientFragment toLendTicketRecipient(
      @NonNull String ticketId, int parent, boolean isBundle) {
    return new ToLendTicketRecipientFragment(ticketId, parent, isBundle);
  }

  /**
   * parent is optional here and becomes R.id.settingsFragment unless setParent is called on the
   * returned builder.
   */
  @NonNull
  public static ToMyAccountSplashFragment toMyAccountSplash() {
    return new ToMyAccountSplashFragment();
  }

  /**
   * Only ticketId is required, and the five boolean flags can be set afterwards with chained
   * setters.
   */
  @NonNull
  public static ToTicketFragment toTicket(@NonNull String ticketId) {
    return new ToTicketFragment(ticketId);
  }

  /**
   * All eleven arguments of the ticket configurator are optional. Each one is given a default in
   * getArguments, so a bare call already navigates with a complete Bundle.
   */
  @NonNull
  public static ToTicketConfiguratorFragment toTicketConfigurator() {
    return new ToTicketConfiguratorFragment();
  }

  /**
   * The constructor writes all three keys and nothing ever removes them, so every containsKey
   * check in this class is true and getArguments always emits all three values.
   */
  public static class ToLendTicketRecipientFragment implements NavDirections {
    /**
     * The map is keyed by the same strings that getArguments uses as Bundle keys. A key renamed in
     * one method must be renamed in every method that reads it. Primitive values are stored boxed.
     */
    private final HashMap arguments = new HashMap();

    private ToLendTicketRecipientFragment(@NonNull String ticketId, int parent, boolean isBundle) {
      // The @NonNull annotation is not checked at run time, so this explicit check keeps null out
      // of the map and lets getTicketId keep its non-null promise.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      // parent is autoboxed to Integer here, and the (int) casts elsewhere unbox it again.
      this.arguments.put("parent", parent);
      this.arguments.put("isBundle", isBundle);
    }

    @NonNull
    public ToLendTicketRecipientFragment setTicketId(@NonNull String ticketId) {
      // The setter repeats the constructor's null check, so a chained call cannot bring in a null
      // ticketId later.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    /**
     * Setters replace the map entry and return this, so calls can be chained in any order, and the
     * last call for a key wins.
     */
    @NonNull
    public ToLendTicketRecipientFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ToLendTicketRecipientFragment setIsBundle(boolean isBundle) {
      this.arguments.put("isBundle", isBundle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call, so later setter calls do not change a Bundle that was
      // already handed out.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("parent")) {
        // Casting the Object to int unboxes an Integer. This works because only the constructor
        // and setParent write this key, and both store an int.
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      if (arguments.containsKey("isBundle")) {
        boolean isBundle = (boolean) arguments.get("isBundle");
        __result.putBoolean("isBundle", isBundle);
      }
      return __result;
    }

    /**
     * NavController navigation reads this id together with getArguments. The id is a constant, so
     * every instance of this class targets the same action.
     */
    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_lendTicketRecipientFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // No fallback is needed because the constructor always stores parent. Without the key,
      // unboxing the null from HashMap.get would throw NullPointerException.
      return (int) arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    public boolean isBundle() {
      return (boolean) arguments.get("isBundle");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToLendTicketRecipientFragment that = (ToLendTicketRecipientFragment) object;
      // For each key, equals first compares whether the key is present and then compares the
      // values. Here the presence checks always match because all three keys are set at
      // construction.
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // This comparison handles a null on either side. The non-null check on ticketId means the
      // null branch is never reached in this class.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (arguments.containsKey("isBundle") != that.arguments.containsKey("isBundle")) {
        return false;
      }
      if (isBundle() != that.isBundle()) {
        return false;
      }
      // getActionId returns a constant, and the getClass check above already matched, so this
      // comparison always passes for two instances of this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // The hash is built as a base-31 polynomial over the fields. For ticketId "A" (hash 65),
      // parent 0 and isBundle true: 31*1+65=96, then 31*96+0=2976, then 31*2976+1=92257, and
      // finally 31*92257 plus the action id. Overflow wraps silently in int arithmetic.
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + (isBundle() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output has the form
      // ActionNimWalletHomeFragmentToLendTicketRecipientFragment(actionId=<id>){ticketId=...,
      // parent=..., isBundle=...}, with each value taken from its getter.
      return "ActionNimWalletHomeFragmentToLendTicketRecipientFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", parent=" + getParent()
          + ", isBundle=" + isBundle()
          + "}";
    }
  }

  /**
   * parent is this builder's only argument and it is optional. An empty map is a valid state, and
   * both getArguments and getParent fill in R.id.settingsFragment for it.
   */
  public static class ToMyAccountSplashFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToMyAccountSplashFragment() {
    }

    /**
     * Once set, the key stays present even if the value passed equals the default, and equals
     * below treats that as a difference.
     */
    @NonNull
    public ToMyAccountSplashFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Unlike the builder above, this Bundle always holds parent, whether it was set or not.
      Bundle __result = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      } else {
        __result.putInt("parent", R.id.settingsFragment);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_myAccountSplashFragment;
    }

    /**
     * Unboxes the map entry, or gives the default that getArguments applies when parent was never
     * set.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.settingsFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToMyAccountSplashFragment that = (ToMyAccountSplashFragment) object;
      // Because presence is compared first, a builder that was never given parent and one given
      // setParent(R.id.settingsFragment) are not equal, even though both produce the same Bundle.
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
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
      // getParent substitutes the default, so the two builders just described still get equal hash
      // codes, as Object's contract allows.
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The printed parent is the value after the fallback, so an unset parent shows up as the
      // settingsFragment id.
      return "ActionNimWalletHomeFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }

  /**
   * ticketId is required and stored by the constructor. The five booleans are optional: animate
   * and showNavbar default to true, and showActivationDialog, isMultiTicket and wasActivated
   * default to false, both in getArguments and in their getters.
   */
  public static class ToTicketFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * This is the only place besides setTicketId that writes ticketId, and both reject null, so
     * the key is always present with a non-null value.
     */
    private ToTicketFragment(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public ToTicketFragment setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    /**
     * This setter and the four boolean setters below only add or overwrite a key. No method
     * removes a key, so once a flag is set, its default never applies again.
     */
    @NonNull
    public ToTicketFragment setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public ToTicketFragment setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public ToTicketFragment setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ToTicketFragment setMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @NonNull
    public ToTicketFragment setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // ticketId needs no else branch because it is always present. Every optional flag gets an
      // explicit fallback, so the Bundle always holds all six keys.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __result.putBoolean("animate", animate);
      } else {
        // An unset animate becomes true here, which matches isAnimate.
        __result.putBoolean("animate", true);
      }
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __result.putBoolean("showNavbar", showNavbar);
      } else {
        __result.putBoolean("showNavbar", true);
      }
      if (arguments.containsKey("showActivationDialog")) {
        boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
        __result.putBoolean("showActivationDialog", showActivationDialog);
      } else {
        // The three flags after showNavbar all fall back to false when their setters were never
        // called.
        __result.putBoolean("showActivationDialog", false);
      }
      if (arguments.containsKey("isMultiTicket")) {
        boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
        __result.putBoolean("isMultiTicket", isMultiTicket);
      } else {
        __result.putBoolean("isMultiTicket", false);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated", wasActivated);
      } else {
        __result.putBoolean("wasActivated", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketFragment;
    }

    /**
     * This reads the map directly with no default. That is enough because the constructor
     * guarantees the key.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    /**
     * Unboxes the map entry, or gives the same default as getArguments when setAnimate was never
     * called.
     */
    @SuppressWarnings("unchecked")
    public boolean isAnimate() {
      return arguments.containsKey("animate") ? (boolean) arguments.get("animate") : true;
    }

    /**
     * Same rule: the getArguments default unless setShowNavbar was called.
     */
    @SuppressWarnings("unchecked")
    public boolean isShowNavbar() {
      return arguments.containsKey("showNavbar") ? (boolean) arguments.get("showNavbar") : true;
    }

    /**
     * Same rule: the getArguments default unless setShowActivationDialog was called.
     */
    @SuppressWarnings("unchecked")
    public boolean isShowActivationDialog() {
      return arguments.containsKey("showActivationDialog") ? (boolean) arguments.get("showActivationDialog") : false;
    }

    /**
     * Same rule: the getArguments default unless setMultiTicket was called.
     */
    @SuppressWarnings("unchecked")
    public boolean isMultiTicket() {
      return arguments.containsKey("isMultiTicket") ? (boolean) arguments.get("isMultiTicket") : false;
    }

    /**
     * Same rule: the getArguments default unless setWasActivated was called.
     */
    @SuppressWarnings("unchecked")
    public boolean isWasActivated() {
      return arguments.containsKey("wasActivated") ? (boolean) arguments.get("wasActivated") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketFragment that = (ToTicketFragment) object;
      // The comparison follows the same rule as the other builders: an unset flag and a flag
      // explicitly set to its default value make two builders unequal, even though their Bundles
      // match.
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (isAnimate() != that.isAnimate()) {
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
      if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
        return false;
      }
      if (isMultiTicket() != that.isMultiTicket()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (isWasActivated() != that.isWasActivated()) {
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
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      // Each boolean adds 1 or 0 to the running base-31 hash, read through the getters so that
      // defaults count. An unset animate and an explicit true therefore hash the same.
      result = 31 * result + (isAnimate() ? 1 : 0);
      result = 31 * result + (isShowNavbar() ? 1 : 0);
      result = 31 * result + (isShowActivationDialog() ? 1 : 0);
      result = 31 * result + (isMultiTicket() ? 1 : 0);
      result = 31 * result + (isWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The printed flags already include the defaults, so the text does not show which flags were
      // set explicitly.
      return "ActionNimWalletHomeFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + isAnimate()
          + ", showNavbar=" + isShowNavbar()
          + ", showActivationDialog=" + isShowActivationDialog()
          + ", isMultiTicket=" + isMultiTicket()
          + ", wasActivated=" + isWasActivated()
          + "}";
    }
  }

  /**
   * The constructor is empty and every argument is optional. Five values are nullable objects, two
   * are booleans with defaults, one is an int parent with a fallback id, and the remaining three
   * are nullable strings.
   */
  public static class ToTicketConfiguratorFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToTicketConfiguratorFragment() {
    }

    @NonNull
    public ToTicketConfiguratorFragment setShowTicketNavbar(boolean showTicketNavbar) {
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    /**
     * Passing null still stores the key with a null value. equals then sets this builder apart
     * from one where setCampaignId was never called, though getArguments writes a null campaignId
     * in both cases.
     */
    @NonNull
    public ToTicketConfiguratorFragment setCampaignId(@Nullable String campaignId) {
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setStartAction(@Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setHistoryData(@Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setHistoryBundleData(
        @Nullable PurchasedBundleModel historyBundleData) {
      this.arguments.put("historyBundleData", historyBundleData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorFragment setJourneyData(
        @Nullable TicketConfiguratorJourneyData journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Every key is written on every path, so the destination always finds all eleven entries,
      // with null standing in for unset strings and objects.
      Bundle __result = new Bundle();
      if (arguments.containsKey("showTicketNavbar")) {
        boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
        __result.putBoolean("showTicketNavbar", showTicketNavbar);
      } else {
        __result.putBoolean("showTicketNavbar", true);
      }
      if (arguments.containsKey("campaignId")) {
        String campaignId = (String) arguments.get("campaignId");
        __result.putString("campaignId", campaignId);
      } else {
        // An absent campaignId and an explicitly null one produce the same Bundle entry, because
        // putString accepts null.
        __result.putString("campaignId", null);
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      } else {
        // Without setParent, parent falls back to this home fragment's own destination id. The
        // getParent getter uses the same fallback.
        __result.putInt("parent", R.id.nimWalletHomeFragment);
      }
      if (arguments.containsKey("startAction")) {
        String startAction = (String) arguments.get("startAction");
        __result.putString("startAction", startAction);
      } else {
        __result.putString("startAction", null);
      }
      if (arguments.containsKey("uri")) {
        String uri = (String) arguments.get("uri");
        __result.putString("uri", uri);
      } else {
        __result.putString("uri", null);
      }
      if (arguments.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) arguments.get("showTicketWithNavbar");
        __result.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        __result.putBoolean("showTicketWithNavbar", false);
      }
      if (arguments.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
        __result.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __result.putBoolean("navigateToZonePicker", false);
      }
      // For each of the four model objects, this block picks a Bundle method by checking the
      // declared class at run time. A Parcelable class uses putParcelable, a Serializable class
      // uses putSerializable, and any other class throws.
      if (arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
        // A null value always takes the putParcelable branch, because casting null succeeds for
        // any type. This means a stored null never reaches the exception branch, whatever the
        // model class implements.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __result.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __result.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          // The type check runs only when getArguments is called, so an unsupported model class
          // fails at navigation time, not when setHistoryData is called.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset model key is written as a null Serializable, so the key exists in the Bundle
        // even though no object was given.
        __result.putSerializable("historyData", null);
      }
      if (arguments.containsKey("historyBundleData")) {
        PurchasedBundleModel historyBundleData = (PurchasedBundleModel) arguments.get("historyBundleData");
        if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
          __result.putParcelable("historyBundleData", Parcelable.class.cast(historyBundleData));
        } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
          __result.putSerializable("historyBundleData", Serializable.class.cast(historyBundleData));
        } else {
          throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("historyBundleData", null);
      }
      if (arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __result.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __result.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("prepareData", null);
      }
      if (arguments.containsKey("journeyData")) {
        TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) arguments.get("journeyData");
        // journeyData follows the same Parcelable, then Serializable, then exception order as the
        // other three model arguments.
        if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
          __result.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
          __result.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("journeyData", null);
      }
      return __result;
    }

    /**
     * Like every builder here, this one pairs its argument Bundle with a single fixed action id.
     */
    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketConfiguratorFragment;
    }

    /**
     * Without setShowTicketNavbar, the default true that the bundle gets.
     */
    @SuppressWarnings("unchecked")
    public boolean isShowTicketNavbar() {
      return arguments.containsKey("showTicketNavbar") ? (boolean) arguments.get("showTicketNavbar") : true;
    }

    /**
     * There is no fallback here because HashMap.get already returns null for an absent key. This
     * is the same value getArguments writes when campaignId was never set.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getCampaignId() {
      return (String) arguments.get("campaignId");
    }

    /**
     * Without setParent, the fallback fragment id that getArguments writes.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.nimWalletHomeFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUri() {
      return (String) arguments.get("uri");
    }

    /**
     * Without setShowTicketWithNavbar, the default that getArguments writes.
     */
    @SuppressWarnings("unchecked")
    public boolean isShowTicketWithNavbar() {
      return arguments.containsKey("showTicketWithNavbar") ? (boolean) arguments.get("showTicketWithNavbar") : false;
    }

    /**
     * Without setNavigateToZonePicker, the default that getArguments writes.
     */
    @SuppressWarnings("unchecked")
    public boolean isNavigateToZonePicker() {
      return arguments.containsKey("navigateToZonePicker") ? (boolean) arguments.get("navigateToZonePicker") : false;
    }

    /**
     * The four model getters return null both when the setter was never called and when it was
     * called with null. Only the key-presence check in equals tells those two cases apart.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedTicketModel getHistoryData() {
      return (PurchasedTicketModel) arguments.get("historyData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedBundleModel getHistoryBundleData() {
      return (PurchasedBundleModel) arguments.get("historyBundleData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketConfiguratorJourneyData getJourneyData() {
      return (TicketConfiguratorJourneyData) arguments.get("journeyData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketConfiguratorFragment that = (ToTicketConfiguratorFragment) object;
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      if (isShowTicketNavbar() != that.isShowTicketNavbar()) {
        return false;
      }
      // A nullable string key is compared in two steps: presence first, then a null-tolerant
      // equals on the values.
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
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
      // The model objects are compared with their own equals methods, so whether this check means
      // identity or value equality depends on those classes.
      if (arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
        return false;
      }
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Each nullable field adds its hashCode, or 0 for null. parent adds the fallback id when it
      // was not set, so equal Bundles give equal hashes even when equals returns false.
      int result = 1;
      result = 31 * result + (isShowTicketNavbar() ? 1 : 0);
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (isShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (isNavigateToZonePicker() ? 1 : 0);
      result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
      result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The model objects are printed with their own toString methods, and a null prints as
      // "null".
      return "ActionNimWalletHomeFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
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

  /**
   * Both ticket and parent are required and stored by the constructor. Neither has a default, so
   * getArguments writes only the keys present in the map, which here are always both.
   */
  public static class ToTicketAddonFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Only ticket is checked for null, because parent is a primitive int and cannot be null.
     */
    private ToTicketAddonFragment(@NonNull TicketViewModel ticket, int parent) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      this.arguments.put("parent", parent);
    }

    @NonNull
    public ToTicketAddonFragment setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @NonNull
    public ToTicketAddonFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
        // The ticket view model goes through the same Parcelable-or-Serializable choice as the
        // configurator's models. The null branch cannot be reached here because the constructor
        // and setTicket reject null.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          __result.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          __result.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // parent has no else branch, unlike the optional parents elsewhere. This relies on the
      // constructor always storing the key.
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketAddonFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel) arguments.get("ticket");
    }

    /**
     * The getter unboxes directly, which relies on the constructor having stored parent. A missing
     * key would throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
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
      ToTicketAddonFragment that = (ToTicketAddonFragment) object;
      // The presence checks always match in this class, so equality comes down to ticket.equals
      // and the parent int.
      if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
        return false;
      }
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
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
      // The ticket's hash comes from TicketViewModel.hashCode, so it stays stable only as long as
      // that model's fields do not change while the directions object is in use.
      int result = 1;
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The ticket's own toString is included, so how long and detailed this text is depends on
      // that model class.
      return "ActionNimWalletHomeFragmentToTicketAddonFragment(actionId=" + getActionId() + "){"
          + "ticket=" + getTicket()
          + ", parent=" + getParent()
          + "}";
    }
  }

  /**
   * Both arguments are optional booleans that default to false. A builder with nothing set
   * navigates with popTicketConfigurator=false and includeOptionalCityZones=false.
   */
  public static class ToZonePickerComposeFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToZonePickerComposeFragment() {
    }

    /**
     * Setting either flag adds its key for good. An explicit false then makes this builder unequal
     * to a bare one, though the Bundles match.
     */
    @NonNull
    public ToZonePickerComposeFragment setPopTicketConfigurator(boolean popTicketConfigurator) {
      this.arguments.put("popTicketConfigurator", popTicketConfigurator);
      return this;
    }

    @NonNull
    public ToZonePickerComposeFragment setIncludeOptionalCityZones(
        boolean includeOptionalCityZones) {
      this.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Both keys are always written, so the destination never sees a missing flag.
      Bundle __result = new Bundle();
      if (arguments.containsKey("popTicketConfigurator")) {
        boolean popTicketConfigurator = (boolean) arguments.get("popTicketConfigurator");
        __result.putBoolean("popTicketConfigurator", popTicketConfigurator);
      } else {
        __result.putBoolean("popTicketConfigurator", false);
      }
      if (arguments.containsKey("includeOptionalCityZones")) {
        boolean includeOptionalCityZones = (boolean) arguments.get("includeOptionalCityZones");
        __result.putBoolean("includeOptionalCityZones", includeOptionalCityZones);
      } else {
        __result.putBoolean("includeOptionalCityZones", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_zonePickerComposeFragment;
    }

    /**
     * Without setPopTicketConfigurator, the default false that the bundle gets.
     */
    @SuppressWarnings("unchecked")
    public boolean isPopTicketConfigurator() {
      return arguments.containsKey("popTicketConfigurator") ? (boolean) arguments.get("popTicketConfigurator") : false;
    }

    /**
     * Without setIncludeOptionalCityZones, the default that getArguments writes.
     */
    @SuppressWarnings("unchecked")
    public boolean isIncludeOptionalCityZones() {
      return arguments.containsKey("includeOptionalCityZones") ? (boolean) arguments.get("includeOptionalCityZones") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // This follows the same two-step rule as the other builders: key presence first, then the
      // value with its default applied.
      ToZonePickerComposeFragment that = (ToZonePickerComposeFragment) object;
      if (arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
        return false;
      }
      if (isPopTicketConfigurator() != that.isPopTicketConfigurator()) {
        return false;
      }
      if (arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
        return false;
      }
      if (isIncludeOptionalCityZones() != that.isIncludeOptionalCityZones()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For two unset flags the hash is 31*(31*(31+0)+0) plus the action id, which is 29791 plus
      // the action id. Setting popTicketConfigurator to true adds 961.
      int result = 1;
      result = 31 * result + (isPopTicketConfigurator() ? 1 : 0);
      result = 31 * result + (isIncludeOptionalCityZones() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The printed values include the defaults, so an unset flag and an explicit false look the
      // same in this output.
      return "ActionNimWalletHomeFragmentToZonePickerComposeFragment(actionId=" + getActionId() + "){"
          + "popTicketConfigurator=" + isPopTicketConfigurator()
          + ", includeOptionalCityZones=" + isIncludeOptionalCityZones()
          + "}";
    }
  }
}
