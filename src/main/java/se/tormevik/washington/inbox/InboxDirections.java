/*
 * Supplies the navigation actions for the inbox screens as static factories. Every factory but
 * newsAndCampaignsToTicketConfigurator forwards its arguments unchanged to GlobalNavDirections and
 * returns its direction object, so those destinations and their argument handling are defined
 * there. The one local action, NewsAndCampaignsToTicketConfigurator, is a builder: its setters
 * record named values in a map, and getArguments turns that map into a Bundle, filling in a
 * default for every key never set. Its getters, equals, hashCode and toString read the same map,
 * so they agree with the Bundle on the defaults for parent and the two flags.
 */
package se.tormevik.washington.inbox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Static factories only; the factory names are kept as they stand even where the
 * GlobalNavDirections method they call has a different name, so callers should check the returned
 * type rather than the factory name.
 */
public class InboxDirections {
  /**
   * Private so the class is never instantiated; all access goes through the static methods.
   */
  private InboxDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionOpenUri(@Nullable String title,
      @Nullable String message, @NonNull String callbackId,
      @IdRes int actionId, @Nullable String leftButtonText, @Nullable Bundle extraData,
      @IdRes int rightButtonText) {
    // Passes all seven arguments through unchanged and in the same positional order, so any change
    // to the parameter order of GlobalNavDirections.confirmDialog must be mirrored here or values
    // will land in the wrong slots.
    return GlobalNavDirections.confirmDialog(title, message, callbackId, actionId, leftButtonText,
        extraData, rightButtonText);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionDeviationDetails(
      @NonNull Deviation header) {
    return GlobalNavDirections.deviationHistory(header);
  }

  @NonNull
  public static NavDirections actionToInbox() {
    // Declared as plain NavDirections, so callers only get the action id and arguments, not a
    // typed builder.
    return GlobalNavDirections.downloadProgressDialog();
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionOpenTicket(@IdRes int parent) {
    return GlobalNavDirections.mainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionRegisterNumber(
      @IdRes int actionId,
      @IdRes int viewModelNavGraphId, @NonNull RegisterReason reason) {
    // Both ids and the reason are forwarded as given; nothing here checks that the ids refer to
    // existing destinations.
    return GlobalNavDirections.numberRegistration(actionId, viewModelNavGraphId, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountFormDirections actionOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel org, @NonNull PurchaseType type,
      @Nullable BoBManifestResponse manifestResponse, @Nullable String deliveryName,
      @Nullable String deliveryPhone) {
    // The two delivery strings and the manifest may be null and are forwarded without checks.
    return GlobalNavDirections.organizationPaymentAccountForm(org, type, manifestResponse,
        deliveryName,
        deliveryPhone);
  }

  @NonNull
  public static NavDirections actionToStart() {
    return GlobalNavDirections.paymentNavigation();
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionShowMessage(boolean subscribeFcm,
      @Nullable String title, @Nullable String message) {
    // The boolean is the first positional argument; swapping it with the strings would not
    // compile, but title and message swapping would, so keep their order.
    return GlobalNavDirections.progressDialog(subscribeFcm, title, message);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionRegisterWithReason(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.receiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionRegisterWithId(
      @IdRes int viewModelNavGraphId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.receiptRegEmail(viewModelNavGraphId, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopListModel) {
    return GlobalNavDirections.stopDetails(stopListModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionCampaign(@NonNull String uri) {
    return GlobalNavDirections.ticket(uri);
  }

  @NonNull
  public static NavDirections actionToTicketList() {
    return GlobalNavDirections.vehicleOnMap();
  }

  @NonNull
  public static NavDirections actionToNumberList() {
    return GlobalNavDirections.editCardNavigation();
  }

  @NonNull
  public static NewsAndCampaignsToTicketConfigurator newsAndCampaignsToTicketConfigurator() {
    // Each call returns a fresh builder with an empty argument map, so every argument not set
    // afterwards takes the default chosen in getArguments.
    return new NewsAndCampaignsToTicketConfigurator();
  }

  /**
   * Builder-style NavDirections: setters fill the arguments map, and getArguments, the getters and
   * equals all read that map.
   */
  public static class NewsAndCampaignsToTicketConfigurator implements NavDirections {
    /**
     * Raw map keyed by argument name. Whether a key is present is meaningful on its own: a setter
     * called with null or false still adds the key, and equals treats that differently from a key
     * never set.
     */
    @SuppressLint("RestrictedApi")
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from newsAndCampaignsToTicketConfigurator.
     */
    @SuppressLint("RestrictedApi")
    private NewsAndCampaignsToTicketConfigurator() {
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setCampaignId(@Nullable String campaignId) {
      // Stores the value even when null, which marks the key as set; a later call overwrites it.
      // Returning this lets calls be chained.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setParent(@IdRes int parent) {
      // The int is autoboxed into the map and unboxed again by the casts in getArguments and
      // getParent.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setStartAction(@Nullable String startAction) {
      // Same rule as setCampaignId: null still counts as set.
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setUri(@Nullable String uri) {
      // Same rule as setCampaignId: null still counts as set.
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setShowTicketWithNavbar(
        boolean showTicketWithNavbar) {
      // Stored as a boxed Boolean, so calling it with false still marks the key as set for equals.
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setNavigateToZonePicker(
        boolean navigateToZonePicker) {
      // Stored as a boxed Boolean; false is recorded as set, unlike leaving the key out.
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setHistoryData(
        @Nullable PurchasedTicketModel historyData) {
      // The object is put into the map as given, so later changes to it show up in the next
      // getArguments call.
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setHistoryBundleData(
        @Nullable PurchasedBundleModel historyBundleData) {
      // Put into the map as given, like historyData.
      this.arguments.put("historyBundleData", historyBundleData);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setPrepareData(
        @Nullable TicketPrepareData prepareData) {
      // Put into the map as given, like historyData.
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public NewsAndCampaignsToTicketConfigurator setJourneyData(
        @Nullable TicketConfiguratorJourneyData journeyData) {
      // Put into the map as given, like historyData.
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @Override
    @SuppressLint("RestrictedApi")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on every call and always writes all ten keys, so the receiving side
      // finds each key even when the builder never set it.
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("campaignId")) {
        String campaignId = (String) this.arguments.get("campaignId");
        __outBundle.putString("campaignId", campaignId);
      } else {
        __outBundle.putString("campaignId", null);
      }
      if (this.arguments.containsKey("parent")) {
        // Unboxing cast; the only writer of this key is setParent, which always stores an Integer.
        int parent = (int) this.arguments.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        // Default start point when setParent was never called.
        __outBundle.putInt("parent", R.id.nimWalletHomeFragment);
      }
      if (this.arguments.containsKey("startAction")) {
        String startAction = (String) this.arguments.get("startAction");
        __outBundle.putString("startAction", startAction);
      } else {
        __outBundle.putString("startAction", null);
      }
      if (this.arguments.containsKey("uri")) {
        String uri = (String) this.arguments.get("uri");
        __outBundle.putString("uri", uri);
      } else {
        __outBundle.putString("uri", null);
      }
      if (this.arguments.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) this.arguments.get("showTicketWithNavbar");
        __outBundle.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        // An unset flag is written as false, so the receiver cannot tell it apart from an explicit
        // false.
        __outBundle.putBoolean("showTicketWithNavbar", false);
      }
      if (this.arguments.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) this.arguments.get("navigateToZonePicker");
        __outBundle.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __outBundle.putBoolean("navigateToZonePicker", false);
      }
      if (this.arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) this.arguments.get("historyData");
        // The Parcelable test is on the class, not on the value, so the branch taken is the same
        // for every non-null value. A null value also takes this branch: for example,
        // setHistoryData(null) stores the key, and putParcelable then writes a null entry.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __outBundle.putParcelable("historyData", (Parcelable) Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __outBundle.putSerializable("historyData",
              (Serializable) Serializable.class.cast(historyData));
        } else {
          // Reached only when the model class implements neither Parcelable nor Serializable and
          // the value is not null.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName()
              + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset key is written as a null entry; reading it from the Bundle gives null, as it
        // would after setHistoryData(null).
        __outBundle.putSerializable("historyData", null);
      }
      if (this.arguments.containsKey("historyBundleData")) {
        PurchasedBundleModel historyBundleData = (PurchasedBundleModel) this.arguments.get(
            "historyBundleData");
        // Same class-level dispatch as historyData: Parcelable, else Serializable, else an
        // exception.
        if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class)
            || historyBundleData == null) {
          __outBundle.putParcelable("historyBundleData",
              (Parcelable) Parcelable.class.cast(historyBundleData));
        } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
          __outBundle.putSerializable("historyBundleData",
              (Serializable) Serializable.class.cast(historyBundleData));
        } else {
          throw new UnsupportedOperationException(PurchasedBundleModel.class.getName()
              + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("historyBundleData", null);
      }
      if (this.arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) this.arguments.get("prepareData");
        // Same class-level dispatch as historyData, with null always taking the Parcelable path.
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __outBundle.putParcelable("prepareData", (Parcelable) Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __outBundle.putSerializable("prepareData",
              (Serializable) Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName()
              + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("prepareData", null);
      }
      if (this.arguments.containsKey("journeyData")) {
        TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) this.arguments.get(
            "journeyData");
        // Same class-level dispatch as historyData, with null always taking the Parcelable path.
        if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)
            || journeyData == null) {
          __outBundle.putParcelable("journeyData", (Parcelable) Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
          __outBundle.putSerializable("journeyData",
              (Serializable) Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName()
              + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Unset journeyData is written as null, so every key in the Bundle is present.
        __outBundle.putSerializable("journeyData", null);
      }
      return __outBundle;
    }

    @Override
    @SuppressLint("RestrictedApi")
    @IdRes
    public int getActionId() {
      // Constant regardless of the arguments; equals and hashCode still include it.
      return R.id.action_newsAndCampaignsFragment_to_ticketConfiguratorFragment;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public String getCampaignId() {
      // Returns null both when the key was never set and when it was set to null; only the map
      // itself records the difference.
      return (String) this.arguments.get("campaignId");
    }

    @SuppressLint("RestrictedApi")
    @SuppressWarnings("unchecked")
    @IdRes
    public int getParent() {
      // Without setParent, the same default that getArguments substitutes.
      return this.arguments.containsKey("parent") ? (int) this.arguments.get("parent") : R.id.nimWalletHomeFragment;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public String getStartAction() {
      return (String) this.arguments.get("startAction");
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public String getUri() {
      return (String) this.arguments.get("uri");
    }

    @SuppressLint("RestrictedApi")
    @SuppressWarnings("unchecked")
    public boolean isShowTicketWithNavbar() {
      // Same default rule as getParent: false unless setShowTicketWithNavbar was called.
      return this.arguments.containsKey("showTicketWithNavbar") ? (boolean) this.arguments.get("showTicketWithNavbar") : false;
    }

    @SuppressLint("RestrictedApi")
    @SuppressWarnings("unchecked")
    public boolean isNavigateToZonePicker() {
      // False unless setNavigateToZonePicker was called, as in getArguments.
      return this.arguments.containsKey("navigateToZonePicker") ? (boolean) this.arguments.get("navigateToZonePicker") : false;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public PurchasedTicketModel getHistoryData() {
      // Returns the stored object as given, with no copy and no default.
      return (PurchasedTicketModel) this.arguments.get("historyData");
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public PurchasedBundleModel getHistoryBundleData() {
      return (PurchasedBundleModel) this.arguments.get("historyBundleData");
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) this.arguments.get("prepareData");
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @SuppressWarnings("unchecked")
    public TicketConfiguratorJourneyData getJourneyData() {
      return (TicketConfiguratorJourneyData) this.arguments.get("journeyData");
    }

    /**
     * Two instances are equal only if they set the same keys and hold equal values. The first
     * mismatch returns false. getParent and the two boolean getters are called once both sides
     * agree on the key; when both lack one, both read its default.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      NewsAndCampaignsToTicketConfigurator that = (NewsAndCampaignsToTicketConfigurator) object;
      // Key presence is compared before values. For example, one builder after setCampaignId(null)
      // and another never given a campaignId both return null from getCampaignId, yet this check
      // makes them unequal.
      if (this.arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId())
          : that.getCampaignId() != null) {
        return false;
      }
      if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      // Plain int comparison; when neither side set parent, both read the same default and match.
      if (getParent() != that.getParent()) {
        return false;
      }
      if (this.arguments.containsKey("startAction") != that.arguments.containsKey("startAction")) {
        return false;
      }
      if (getStartAction() != null ? !getStartAction().equals(that.getStartAction())
          : that.getStartAction() != null) {
        return false;
      }
      if (this.arguments.containsKey("uri") != that.arguments.containsKey("uri")) {
        return false;
      }
      if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
        return false;
      }
      if (this.arguments.containsKey("showTicketWithNavbar") != that.arguments.containsKey(
          "showTicketWithNavbar")) {
        return false;
      }
      // A boolean comparison is enough here because the presence check above has already matched.
      if (isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
        return false;
      }
      if (this.arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey(
          "navigateToZonePicker")) {
        return false;
      }
      if (isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
        return false;
      }
      if (this.arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
        return false;
      }
      // Delegates to the model's own equals, so two distinct but equal objects count as the same.
      if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData())
          : that.getHistoryData() != null) {
        return false;
      }
      if (this.arguments.containsKey("historyBundleData") != that.arguments.containsKey(
          "historyBundleData")) {
        return false;
      }
      if (getHistoryBundleData() != null ? !getHistoryBundleData().equals(
          that.getHistoryBundleData()) : that.getHistoryBundleData() != null) {
        return false;
      }
      if (this.arguments.containsKey("prepareData") != that.arguments.containsKey("prepareData")) {
        return false;
      }
      if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData())
          : that.getPrepareData() != null) {
        return false;
      }
      if (this.arguments.containsKey("journeyData") != that.arguments.containsKey("journeyData")) {
        return false;
      }
      if (getJourneyData() != null ? !getJourneyData().equals(that.getJourneyData())
          : that.getJourneyData() != null) {
        return false;
      }
      // Always matches for two instances of this class, since getActionId returns a constant.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the values with multiplier 31 in a fixed order. A null counts as 0 and a boolean as
     * 1 or 0. Whether a key was set is not hashed, which still agrees with equals. An unset parent
     * or flag counts as its default. Example: a null campaignId gives 31 * 1 + 0 = 31,
     * then parent p gives 31 * 31 + p = 961 + p. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
      // Built only from getter values, so two builders that differ only in key presence hash the
      // same. That is allowed, because equal builders always produce equal hashes.
      int result = 1;
      result =
          31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      result = 31 * result + getParent();
      result =
          31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (isShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (isNavigateToZonePicker() ? 1 : 0);
      result =
          31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result
          + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
      result =
          31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result =
          31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      // Adds the same constant for every instance, so it shifts all hashes equally without telling
      // instances apart.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints getter values, so an unset key and an explicit null look the same, and unset parent
      // and flags show their defaults.
      return "ActionNewsAndCampaignsFragmentToTicketConfiguratorFragment(actionId="
          + getActionId() + "){"
          + "campaignId=" + getCampaignId()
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
