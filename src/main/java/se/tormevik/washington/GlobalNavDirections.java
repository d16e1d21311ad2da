/*
 * Builds the typed NavDirections objects that fire the app's global navigation actions, each
 * pairing a fixed R.id action id with a Bundle of named arguments. The static factories on the
 * outer class are the only way to create the nested types, because every nested constructor is
 * private; actions without arguments get a plain ActionOnlyNavDirections instead. Most nested
 * types hold their values in a raw HashMap keyed by argument name, change them through chainable
 * setters, and turn them into a fresh Bundle in getArguments, filling in fallbacks for optional
 * flags there. PaymentFragmentDirections differs: it writes straight into a Bundle and hands out
 * copies of it.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.data.dataprovider.ticket.ReceiptId;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Holds only static factories; the private constructor below keeps it from being instantiated.
 */
public class GlobalNavDirections {
  private GlobalNavDirections() {
  }

  /**
   * Does no checks itself. The ConfirmDialogDirections constructor throws IllegalArgumentException
   * if positiveActionText is null and stores every other argument as given, including null strings
   * and a null extraBundle; isCancelable is left unset, so it falls back to true.
   */
  @NonNull
  public static ConfirmDialogDirections confirmDialog(@Nullable String headerText,@Nullable String description,
      @NonNull String positiveActionText,int negativeActionText,@Nullable String requestKey,
      @Nullable Bundle extraBundle,int customViewRes) {
    return new ConfirmDialogDirections(headerText,description,positiveActionText,negativeActionText,
        requestKey,extraBundle,customViewRes);
  }

  /**
   * A null deviation makes the DeviationHistoryDirections constructor throw
   * IllegalArgumentException, so a returned object always carries a deviation.
   */
  @NonNull
  public static DeviationHistoryDirections deviationHistory(@NonNull Deviation deviation) {
    return new DeviationHistoryDirections(deviation);
  }

  /**
   * Carries no arguments, so ActionOnlyNavDirections with just the action id is enough; navigating
   * with it passes an empty Bundle.
   */
  @NonNull
  public static NavDirections downloadProgressDialog() {
    return new ActionOnlyNavDirections(R.id.action_global_downloadProgressDialogFragment);
  }

  /**
   * parent is a primitive int, so nothing is checked and any value, 0 included, is stored as
   * given.
   */
  @NonNull
  public static MainAccountDirections mainAccount(int parent) {
    return new MainAccountDirections(parent);
  }

  /**
   * Both int arguments are stored unchecked; only a null registerReason makes the constructor
   * throw.
   */
  @NonNull
  public static NumberRegistrationDirections numberRegistration(int popToDestination,
      int viewModelNavGraphId,@NonNull RegisterReason registerReason) {
    return new NumberRegistrationDirections(popToDestination,viewModelNavGraphId,registerReason);
  }

  /**
   * accountModel and purchaseType must be non-null or the constructor throws. The three bob
   * arguments may be null, and they are still stored, so their keys exist from the start.
   */
  @NonNull
  public static OrganizationPaymentAccountFormDirections organizationPaymentAccountForm(
      @NonNull OrganizationPaymentAccountViewModel accountModel,
      @NonNull PurchaseType purchaseType,@Nullable BoBManifestResponse bobManifest,
      @Nullable String bobTitle,@Nullable String bobDescription) {
    return new OrganizationPaymentAccountFormDirections(accountModel,purchaseType,bobManifest,
        bobTitle,bobDescription);
  }

  /**
   * Argument-free like downloadProgressDialog: only the action id travels.
   */
  @NonNull
  public static NavDirections paymentNavigation() {
    return new ActionOnlyNavDirections(R.id.action_global_payment_navigation);
  }

  /**
   * Stores all three arguments as given. isCancelable and useFragmentResultListener start unset
   * and report true and false until their setters are called.
   */
  @NonNull
  public static ProgressDialogDirections progressDialog(boolean showRetry,
      @Nullable String progressDialogueLifecycleViewModelName,@Nullable String callbackId) {
    return new ProgressDialogDirections(showRetry,progressDialogueLifecycleViewModelName,
        callbackId);
  }

  /**
   * Throws IllegalArgumentException if email or registerReason is null. email is checked first, so
   * a call with both null reports email.
   */
  @NonNull
  public static ReceiptEmailRegistrationSuccessDirections receiptEmailRegistrationSuccess(
      @NonNull String email,@NonNull RegisterReason registerReason) {
    return new ReceiptEmailRegistrationSuccessDirections(email,registerReason);
  }

  /**
   * purchaseArray is not a parameter here. It stays unset unless setPurchaseArray is called, and
   * getArguments then writes null under that key.
   */
  @NonNull
  public static ReceiptRegEmailDirections receiptRegEmail(int popToDestination,
      @NonNull RegisterReason registerReason) {
    return new ReceiptRegEmailDirections(popToDestination,registerReason);
  }

  /**
   * A null stopData is rejected by the StopDetailsDirections constructor before anything is
   * returned.
   */
  @NonNull
  public static StopDetailsDirections stopDetails(
      @NonNull StopDetailsInitialDataViewModel stopData) {
    return new StopDetailsDirections(stopData);
  }

  /**
   * Only the ticket id is required. All five boolean flags start unset, so each reports its
   * fallback until a setter is called.
   */
  @NonNull
  public static TicketDirections ticket(@NonNull String ticketId) {
    return new TicketDirections(ticketId);
  }

  /**
   * Another argument-free action built from its id alone.
   */
  @NonNull
  public static NavDirections vehicleOnMap() {
    return new ActionOnlyNavDirections(R.id.action_global_to_vehicleOnMapFragment);
  }

  /**
   * Argument-free; otherGlobalAction returns exactly this object type and id.
   */
  @NonNull
  public static NavDirections editCardNavigation() {
    return new ActionOnlyNavDirections(R.id.action_globaledit_card_navigation);
  }

  /** The global action the Directions wrappers name otherGlobalAction: the card-editing graph. */
  @NonNull
  public static NavDirections otherGlobalAction() {
    return editCardNavigation();
  }

  /**
   * Long-named alias that passes every argument unchanged to confirmDialog, so both names give
   * equal directions for equal inputs.
   */
  @NonNull
  public static ConfirmDialogDirections actionGlobalConfirmDialogFragment(@Nullable String headerText,
      @Nullable String description,@NonNull String positiveActionText,int negativeActionText,
      @Nullable String requestKey,@Nullable Bundle extraBundle,int customViewRes) {
    return confirmDialog(headerText,description,positiveActionText,negativeActionText,requestKey,
        extraBundle,customViewRes);
  }

  /**
   * Alias that passes its arguments to organizationPaymentAccountForm in the same order.
   */
  @NonNull
  public static OrganizationPaymentAccountFormDirections actionGlobalOrganizationPaymentAccountFormFragment(
      @NonNull OrganizationPaymentAccountViewModel accountModel,
      @NonNull PurchaseType purchaseType,@Nullable BoBManifestResponse bobManifest,
      @Nullable String bobTitle,@Nullable String bobDescription) {
    return organizationPaymentAccountForm(accountModel,purchaseType,bobManifest,bobTitle,bobDescription);
  }

  /**
   * Alias for stopDetails; the null check on stopData is the same.
   */
  @NonNull
  public static StopDetailsDirections actionGlobalStopDetailsFragment(
      @NonNull StopDetailsInitialDataViewModel stopData) {
    return stopDetails(stopData);
  }

  /**
   * There is no short-named factory for this action, so this is the only way to build
   * PaymentFragmentDirections.
   */
  @NonNull
  public static PaymentFragmentDirections actionGlobalPaymentFragment(@NonNull String paymentReference) {
    return new PaymentFragmentDirections(paymentReference);
  }

  /**
   * Directions for the payment of a prepared purchase: paymentReference, and the optional
   * multipleTickets, source and closable.
   */
  public static class PaymentFragmentDirections implements NavDirections {
    /**
     * Arguments are kept directly in a Bundle instead of a HashMap. Every key is written at
     * construction, so getArguments needs no per-key fallback logic.
     */
    private final Bundle arguments = new Bundle();

    /**
     * Writes all four keys up front: the given reference, plus false, null and false as the
     * fallbacks for the optional values. A Bundle from getArguments therefore always holds all
     * four keys.
     */
    private PaymentFragmentDirections(@NonNull String paymentReference) {
      arguments.putString("paymentReference",paymentReference);
      arguments.putBoolean("multipleTickets",false);
      arguments.putString("source",null);
      arguments.putBoolean("closable",false);
    }

    /**
     * Overwrites the false written by the constructor. It returns this so setters can be chained
     * before navigating.
     */
    @NonNull
    public PaymentFragmentDirections setMultipleTickets(boolean multipleTickets) {
      arguments.putBoolean("multipleTickets",multipleTickets);
      return this;
    }

    @NonNull
    public PaymentFragmentDirections setSource(@Nullable String source) {
      // null is accepted and simply replaces the constructor's null.
      arguments.putString("source",source);
      return this;
    }

    @NonNull
    public PaymentFragmentDirections setClosable(boolean closable) {
      // Overwrites the constructor's false; callers that never call this navigate with closable
      // false.
      arguments.putBoolean("closable",closable);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Hands out a copy, so edits to the returned Bundle never reach this object, and setter
      // calls made later do not change a Bundle already returned. The copy is shallow, so values
      // inside it are shared.
      return new Bundle(arguments);
    }

    @Override
    public int getActionId() {
      // Besides the Bundle, the action id is the only thing this class reports. With no equals or
      // hashCode override, two instances are equal only when they are the same object.
      return R.id.action_global_paymentFragment;
    }
  }

  public static class ReceiptRegEmailDirections implements NavDirections {
    /**
     * Raw map from argument name to boxed value; the getters cast entries back to their declared
     * types. A key counts as present once the constructor or a setter has written it, even with a
     * null value, and both equals and getArguments test presence with containsKey.
     */
    private final HashMap arguments = new HashMap();

    /**
     * popToDestination is stored before the null check on registerReason. If the check throws, the
     * constructor never returns, so no half-filled object escapes.
     */
    private ReceiptRegEmailDirections(int popToDestination,
        @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination",popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
    }

    public int getPopToDestination() {
      // The cast unboxes with no presence check, which relies on the constructor always writing
      // popToDestination.
      return (int) this.arguments.get("popToDestination");
    }

    @Nullable
    public ReceiptId[] getPurchaseArray() {
      // Returns null both when the key was never written and when setPurchaseArray(null) was
      // called.
      return (ReceiptId[]) this.arguments.get("purchaseArray");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) this.arguments.get("registerReason");
    }

    @NonNull
    public ReceiptRegEmailDirections setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination",popToDestination);
      return this;
    }

    @NonNull
    public ReceiptRegEmailDirections setPurchaseArray(@Nullable ReceiptId[] purchaseArray) {
      // Storing null still creates the key, and equals looks at that. An object after
      // setPurchaseArray(null) is not equal to a fresh one, even though getArguments writes null
      // for both and both hash the array as 0.
      this.arguments.put("purchaseArray",purchaseArray);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ReceiptRegEmailDirections that = (ReceiptRegEmailDirections) object;
      if (arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
        return false;
      }
      if (getPurchaseArray() != null ? !getPurchaseArray().equals(that.getPurchaseArray()) : that.getPurchaseArray() != null) {
        return false;
      }
      if (arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
        return false;
      }
      // Both sides always hold this key, so unboxing in the getters cannot hit a missing value.
      if (getPopToDestination() != that.getPopToDestination()) {
        return false;
      }
      if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
        return false;
      }
      if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Rejects null as the constructor does, so registerReason stays non-null for the object's
     * whole life.
     */
    @NonNull
    public ReceiptRegEmailDirections setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
      return this;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + java.util.Arrays.hashCode(getPurchaseArray());
      result = 31 * result + getPopToDestination();
      result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalReceiptRegEmailFragment(actionId=" + getActionId() + "){" + "purchaseArray=" + getPurchaseArray() + ", popToDestination=" + getPopToDestination() + ", registerReason=" + getRegisterReason() + "}";
    }

    @Override
    public int getActionId() {
      // A fixed R.id constant. equals and hashCode still include it, although all instances of
      // this class share it.
      return R.id.action_global_receiptRegEmailFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on every call, so setter calls made afterwards do not alter Bundles
      // already returned.
      Bundle __result = new Bundle();
      if (arguments.containsKey("purchaseArray")) {
        // Passing ReceiptId[] where putParcelableArray expects Parcelable[] only compiles because
        // ReceiptId is a Parcelable type.
        __result.putParcelableArray("purchaseArray",(ReceiptId[]) arguments.get("purchaseArray"));
      } else {
        // purchaseArray is always written; when it is unset, the value is null, so the receiving
        // side finds the key either way.
        __result.putParcelableArray("purchaseArray",null);
      }
      if (arguments.containsKey("popToDestination")) {
        int popToDestination = (int) arguments.get("popToDestination");
        __result.putInt("popToDestination",popToDestination);
      }
      if (arguments.containsKey("registerReason")) {
        RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
        // Picks the put method by the declared class RegisterReason, not by the runtime object. A
        // Parcelable class goes through putParcelable, otherwise a Serializable class goes through
        // putSerializable, otherwise UnsupportedOperationException is thrown. A null value always
        // takes the first branch, since Class.cast returns null for null.
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason",(Parcelable) Parcelable.class.cast(registerReason));
        } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
          __result.putSerializable("registerReason",(Serializable) Serializable.class.cast(registerReason));
        } else {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }
  }

  public static class StopDetailsDirections implements NavDirections {
    /**
     * Holds the single stopData entry. The constructor and the setter both refuse null, so the
     * entry is always present and non-null.
     */
    private final HashMap arguments = new HashMap();

    private StopDetailsDirections(@NonNull StopDetailsInitialDataViewModel stopData) {
      // Fails fast with IllegalArgumentException rather than storing a null that would break
      // getStopData's non-null contract.
      if (stopData == null) {
        throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("stopData",stopData);
    }

    @NonNull
    public StopDetailsInitialDataViewModel getStopData() {
      return (StopDetailsInitialDataViewModel) this.arguments.get("stopData");
    }

    @NonNull
    public StopDetailsDirections setStopData(@NonNull StopDetailsInitialDataViewModel stopData) {
      // Same guard as the constructor, for the same reason.
      if (stopData == null) {
        throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("stopData",stopData);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      StopDetailsDirections that = (StopDetailsDirections) object;
      if (arguments.containsKey("stopData") != that.arguments.containsKey("stopData")) {
        return false;
      }
      if (getStopData() != null ? !getStopData().equals(that.getStopData()) : that.getStopData() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // If stopData hashes to h, the result is (31 + h) * 31 + actionId, that is 961 + 31h +
      // actionId, computed with int wraparound.
      int result = 1;
      result = 31 * result + (getStopData() != null ? getStopData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalStopDetailsFragment(actionId=" + getActionId() + "){" + "stopData=" + getStopData() + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_stopDetailsFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Same conversion scheme as ReceiptRegEmailDirections.getArguments, applied to the single
      // stopData entry. Which put method runs depends only on the declared class.
      Bundle __result = new Bundle();
      if (arguments.containsKey("stopData")) {
        StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel) arguments.get("stopData");
        if (Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) || stopData == null) {
          __result.putParcelable("stopData",(Parcelable) Parcelable.class.cast(stopData));
        } else if (Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
          __result.putSerializable("stopData",(Serializable) Serializable.class.cast(stopData));
        } else {
          throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }
  }

  public static class DeviationHistoryDirections implements NavDirections {
    /**
     * Holds one entry, deviation, which is kept non-null by the constructor and the setter.
     */
    private final HashMap arguments = new HashMap();

    private DeviationHistoryDirections(@NonNull Deviation deviation) {
      // Rejects null before storing, so getDeviation never returns null.
      if (deviation == null) {
        throw new IllegalArgumentException("Argument \"deviation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviation",deviation);
    }

    @NonNull
    public Deviation getDeviation() {
      return (Deviation) this.arguments.get("deviation");
    }

    @NonNull
    public DeviationHistoryDirections setDeviation(@NonNull Deviation deviation) {
      // Same null guard as the constructor, so the entry can be replaced but not cleared.
      if (deviation == null) {
        throw new IllegalArgumentException("Argument \"deviation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviation",deviation);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      DeviationHistoryDirections that = (DeviationHistoryDirections) object;
      if (arguments.containsKey("deviation") != that.arguments.containsKey("deviation")) {
        return false;
      }
      if (getDeviation() != null ? !getDeviation().equals(that.getDeviation()) : that.getDeviation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With deviation hashing to h: (31 + h) * 31 + actionId, with int overflow wrapping.
      int result = 1;
      result = 31 * result + (getDeviation() != null ? getDeviation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalDeviationHistoryFragment(actionId=" + getActionId() + "){" + "deviation=" + getDeviation() + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_deviationHistoryFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Writes deviation through putParcelable or putSerializable, depending on which interface
      // the declared Deviation class implements, and throws UnsupportedOperationException if it
      // has neither.
      Bundle __result = new Bundle();
      if (arguments.containsKey("deviation")) {
        Deviation deviation = (Deviation) arguments.get("deviation");
        if (Parcelable.class.isAssignableFrom(Deviation.class) || deviation == null) {
          __result.putParcelable("deviation",(Parcelable) Parcelable.class.cast(deviation));
        } else if (Serializable.class.isAssignableFrom(Deviation.class)) {
          __result.putSerializable("deviation",(Serializable) Serializable.class.cast(deviation));
        } else {
          throw new UnsupportedOperationException(Deviation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }
  }

  public static class OrganizationPaymentAccountFormDirections implements NavDirections {
    /**
     * The constructor writes all five keys, the nullable ones included. Each key is therefore
     * always present, so every containsKey check in equals and getArguments succeeds.
     */
    private final HashMap arguments = new HashMap();

    private OrganizationPaymentAccountFormDirections(
        @NonNull OrganizationPaymentAccountViewModel accountModel,
        @NonNull PurchaseType purchaseType,@Nullable BoBManifestResponse bobManifest,
        @Nullable String bobTitle,@Nullable String bobDescription) {
      // accountModel is checked and stored before purchaseType is looked at, so a null
      // accountModel throws whatever purchaseType is.
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("accountModel",accountModel);
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("purchaseType",purchaseType);
      // These three may be null; storing them anyway keeps their keys present for getArguments.
      this.arguments.put("bobManifest",bobManifest);
      this.arguments.put("bobTitle",bobTitle);
      this.arguments.put("bobDescription",bobDescription);
    }

    @NonNull
    public OrganizationPaymentAccountViewModel getAccountModel() {
      // Cannot return null, because the constructor and setAccountModel both reject null.
      return (OrganizationPaymentAccountViewModel) this.arguments.get("accountModel");
    }

    @Nullable
    public String getBobDescription() {
      return (String) this.arguments.get("bobDescription");
    }

    @Nullable
    public BoBManifestResponse getBobManifest() {
      return (BoBManifestResponse) this.arguments.get("bobManifest");
    }

    @Nullable
    public String getBobTitle() {
      return (String) this.arguments.get("bobTitle");
    }

    @NonNull
    public PurchaseType getPurchaseType() {
      return (PurchaseType) this.arguments.get("purchaseType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OrganizationPaymentAccountFormDirections that = (OrganizationPaymentAccountFormDirections) object;
      if (arguments.containsKey("accountModel") != that.arguments.containsKey("accountModel")) {
        return false;
      }
      if (getAccountModel() != null ? !getAccountModel().equals(that.getAccountModel()) : that.getAccountModel() != null) {
        return false;
      }
      if (arguments.containsKey("purchaseType") != that.arguments.containsKey("purchaseType")) {
        return false;
      }
      if (getPurchaseType() != null ? !getPurchaseType().equals(that.getPurchaseType()) : that.getPurchaseType() != null) {
        return false;
      }
      if (arguments.containsKey("bobManifest") != that.arguments.containsKey("bobManifest")) {
        return false;
      }
      if (getBobManifest() != null ? !getBobManifest().equals(that.getBobManifest()) : that.getBobManifest() != null) {
        return false;
      }
      if (arguments.containsKey("bobTitle") != that.arguments.containsKey("bobTitle")) {
        return false;
      }
      if (getBobTitle() != null ? !getBobTitle().equals(that.getBobTitle()) : that.getBobTitle() != null) {
        return false;
      }
      if (arguments.containsKey("bobDescription") != that.arguments.containsKey("bobDescription")) {
        return false;
      }
      if (getBobDescription() != null ? !getBobDescription().equals(that.getBobDescription()) : that.getBobDescription() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Null bob fields each contribute 0 before the next multiply by 31. For example, if
      // accountModel hashes to a, purchaseType to p and the bob values are null, the result before
      // the action id is ((31 + a) * 31 + p) * 29791.
      int result = 1;
      result = 31 * result + (getAccountModel() != null ? getAccountModel().hashCode() : 0);
      result = 31 * result + (getPurchaseType() != null ? getPurchaseType().hashCode() : 0);
      result = 31 * result + (getBobManifest() != null ? getBobManifest().hashCode() : 0);
      result = 31 * result + (getBobTitle() != null ? getBobTitle().hashCode() : 0);
      result = 31 * result + (getBobDescription() != null ? getBobDescription().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalOrganizationPaymentAccountFormFragment(actionId=" + getActionId() + "){" + "accountModel=" + getAccountModel() + ", purchaseType=" + getPurchaseType() + ", bobManifest=" + getBobManifest() + ", bobTitle=" + getBobTitle() + ", bobDescription=" + getBobDescription() + "}";
    }

    /**
     * Replaces accountModel but rejects null, keeping the getter's non-null contract.
     */
    @NonNull
    public OrganizationPaymentAccountFormDirections setAccountModel(
        @NonNull OrganizationPaymentAccountViewModel accountModel) {
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("accountModel",accountModel);
      return this;
    }

    /**
     * Accepts null, which still leaves the key present.
     */
    @NonNull
    public OrganizationPaymentAccountFormDirections setBobDescription(
        @Nullable String bobDescription) {
      this.arguments.put("bobDescription",bobDescription);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Always writes all five keys. accountModel, purchaseType and bobManifest go through the
      // declared-class Parcelable or Serializable check; the two strings use putString.
      Bundle __result = new Bundle();
      if (arguments.containsKey("accountModel")) {
        OrganizationPaymentAccountViewModel accountModel = (OrganizationPaymentAccountViewModel) arguments.get("accountModel");
        if (Parcelable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class) || accountModel == null) {
          __result.putParcelable("accountModel",(Parcelable) Parcelable.class.cast(accountModel));
        } else if (Serializable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class)) {
          __result.putSerializable("accountModel",(Serializable) Serializable.class.cast(accountModel));
        } else {
          throw new UnsupportedOperationException(OrganizationPaymentAccountViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("purchaseType")) {
        PurchaseType purchaseType = (PurchaseType) arguments.get("purchaseType");
        if (Parcelable.class.isAssignableFrom(PurchaseType.class) || purchaseType == null) {
          __result.putParcelable("purchaseType",(Parcelable) Parcelable.class.cast(purchaseType));
        } else if (Serializable.class.isAssignableFrom(PurchaseType.class)) {
          __result.putSerializable("purchaseType",(Serializable) Serializable.class.cast(purchaseType));
        } else {
          throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("bobManifest")) {
        BoBManifestResponse bobManifest = (BoBManifestResponse) arguments.get("bobManifest");
        // A null bobManifest takes this branch because of the null test, so the key is written
        // with a null value whatever BoBManifestResponse implements.
        if (Parcelable.class.isAssignableFrom(BoBManifestResponse.class) || bobManifest == null) {
          __result.putParcelable("bobManifest",(Parcelable) Parcelable.class.cast(bobManifest));
        } else if (Serializable.class.isAssignableFrom(BoBManifestResponse.class)) {
          __result.putSerializable("bobManifest",(Serializable) Serializable.class.cast(bobManifest));
        } else {
          throw new UnsupportedOperationException(BoBManifestResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("bobTitle")) {
        String bobTitle = (String) arguments.get("bobTitle");
        __result.putString("bobTitle",bobTitle);
      }
      if (arguments.containsKey("bobDescription")) {
        String bobDescription = (String) arguments.get("bobDescription");
        __result.putString("bobDescription",bobDescription);
      }
      return __result;
    }

    @NonNull
    public OrganizationPaymentAccountFormDirections setBobManifest(
        @Nullable BoBManifestResponse bobManifest) {
      // null is allowed; getArguments then writes a null value under bobManifest.
      this.arguments.put("bobManifest",bobManifest);
      return this;
    }

    @NonNull
    public OrganizationPaymentAccountFormDirections setBobTitle(@Nullable String bobTitle) {
      this.arguments.put("bobTitle",bobTitle);
      return this;
    }

    @NonNull
    public OrganizationPaymentAccountFormDirections setPurchaseType(
        @NonNull PurchaseType purchaseType) {
      // Same guard as the constructor.
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("purchaseType",purchaseType);
      return this;
    }

    @Override
    public int getActionId() {
      // Fixed action id shared by every instance of this class.
      return R.id.action_global_organizationPaymentAccountFormFragment;
    }
  }

  public static class ProgressDialogDirections implements NavDirections {
    /**
     * showRetry, the view model name and callbackId are written by the constructor. isCancelable
     * and useFragmentResultListener appear only once their setters run, and until then the getters
     * report fallbacks.
     */
    private final HashMap arguments = new HashMap();

    private ProgressDialogDirections(boolean showRetry,
        @Nullable String progressDialogueLifecycleViewModelName,@Nullable String callbackId) {
      // Autoboxed to Boolean; isShowRetry unboxes it again.
      this.arguments.put("showRetry",showRetry);
      this.arguments.put("progressDialogueLifecycleViewModelName",progressDialogueLifecycleViewModelName);
      this.arguments.put("callbackId",callbackId);
    }

    @Nullable
    public String getCallbackId() {
      return (String) this.arguments.get("callbackId");
    }

    public boolean isCancelable() {
      // A missing key reads as true, so a new object reports isCancelable() true until
      // setCancelable(false) is called.
      return !this.arguments.containsKey("isCancelable") || (boolean) this.arguments.get("isCancelable");
    }

    @Nullable
    public String getProgressDialogueLifecycleViewModelName() {
      return (String) this.arguments.get("progressDialogueLifecycleViewModelName");
    }

    public boolean isShowRetry() {
      // Unboxes with no presence check, which relies on the constructor always writing showRetry.
      return (boolean) this.arguments.get("showRetry");
    }

    public boolean isUseFragmentResultListener() {
      // A missing key reads as false, the opposite fallback from isCancelable.
      return this.arguments.containsKey("useFragmentResultListener") && (boolean) this.arguments.get("useFragmentResultListener");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProgressDialogDirections that = (ProgressDialogDirections) object;
      if (arguments.containsKey("showRetry") != that.arguments.containsKey("showRetry")) {
        return false;
      }
      if (isShowRetry() != that.isShowRetry()) {
        return false;
      }
      if (arguments.containsKey("progressDialogueLifecycleViewModelName") != that.arguments.containsKey("progressDialogueLifecycleViewModelName")) {
        return false;
      }
      if (getProgressDialogueLifecycleViewModelName() != null ? !getProgressDialogueLifecycleViewModelName().equals(that.getProgressDialogueLifecycleViewModelName()) : that.getProgressDialogueLifecycleViewModelName() != null) {
        return false;
      }
      if (arguments.containsKey("callbackId") != that.arguments.containsKey("callbackId")) {
        return false;
      }
      if (getCallbackId() != null ? !getCallbackId().equals(that.getCallbackId()) : that.getCallbackId() != null) {
        return false;
      }
      if (arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
        return false;
      }
      if (isCancelable() != that.isCancelable()) {
        return false;
      }
      if (arguments.containsKey("useFragmentResultListener") != that.arguments.containsKey("useFragmentResultListener")) {
        return false;
      }
      if (isUseFragmentResultListener() != that.isUseFragmentResultListener()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Booleans add 1 or 0, taken from the getters, so fallbacks count. Example: showRetry true,
      // both strings null, nothing else set gives 32, 992, 30752, then 953313 for cancelable true,
      // 29552703 for the listener false, then 916133793 + actionId, wrapping on overflow.
      int result = 1;
      result = 31 * result + (isShowRetry() ? 1 : 0);
      result = 31 * result + (getProgressDialogueLifecycleViewModelName() != null ? getProgressDialogueLifecycleViewModelName().hashCode() : 0);
      result = 31 * result + (getCallbackId() != null ? getCallbackId().hashCode() : 0);
      result = 31 * result + (isCancelable() ? 1 : 0);
      result = 31 * result + (isUseFragmentResultListener() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalProgressDialogFragment(actionId=" + getActionId() + "){" + "showRetry=" + isShowRetry() + ", progressDialogueLifecycleViewModelName=" + getProgressDialogueLifecycleViewModelName() + ", callbackId=" + getCallbackId() + ", isCancelable=" + isCancelable() + ", useFragmentResultListener=" + isUseFragmentResultListener() + "}";
    }

    @NonNull
    public ProgressDialogDirections setCallbackId(@Nullable String callbackId) {
      this.arguments.put("callbackId",callbackId);
      return this;
    }

    @NonNull
    public ProgressDialogDirections setCancelable(boolean isCancelable) {
      // Writes the key itself, which makes this object unequal to one where the flag was never
      // set, even when the value equals the fallback true.
      this.arguments.put("isCancelable",isCancelable);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The first three keys are present from construction, so these three branches always run.
      if (arguments.containsKey("showRetry")) {
        boolean showRetry = (boolean) arguments.get("showRetry");
        __result.putBoolean("showRetry",showRetry);
      }
      if (arguments.containsKey("progressDialogueLifecycleViewModelName")) {
        String progressDialogueLifecycleViewModelName = (String) arguments.get("progressDialogueLifecycleViewModelName");
        __result.putString("progressDialogueLifecycleViewModelName",progressDialogueLifecycleViewModelName);
      }
      if (arguments.containsKey("callbackId")) {
        String callbackId = (String) arguments.get("callbackId");
        __result.putString("callbackId",callbackId);
      }
      if (arguments.containsKey("isCancelable")) {
        boolean isCancelable = (boolean) arguments.get("isCancelable");
        __result.putBoolean("isCancelable",isCancelable);
      } else {
        // If setCancelable was never called, the Bundle gets true; useFragmentResultListener falls
        // back to false below. The getters apply the same fallbacks.
        __result.putBoolean("isCancelable",true);
      }
      if (arguments.containsKey("useFragmentResultListener")) {
        boolean useFragmentResultListener = (boolean) arguments.get("useFragmentResultListener");
        __result.putBoolean("useFragmentResultListener",useFragmentResultListener);
      } else {
        __result.putBoolean("useFragmentResultListener",false);
      }
      return __result;
    }

    @NonNull
    public ProgressDialogDirections setProgressDialogueLifecycleViewModelName(
        @Nullable String progressDialogueLifecycleViewModelName) {
      // null is accepted and still counts as present.
      this.arguments.put("progressDialogueLifecycleViewModelName",progressDialogueLifecycleViewModelName);
      return this;
    }

    @NonNull
    public ProgressDialogDirections setShowRetry(boolean showRetry) {
      this.arguments.put("showRetry",showRetry);
      return this;
    }

    @NonNull
    public ProgressDialogDirections setUseFragmentResultListener(boolean useFragmentResultListener) {
      // Once called, the key is present and getArguments copies the given value instead of writing
      // false.
      this.arguments.put("useFragmentResultListener",useFragmentResultListener);
      return this;
    }

    @Override
    public int getActionId() {
      // Fixed action id used by equals, hashCode and toString.
      return R.id.action_global_progressDialogFragment;
    }
  }

  public static class ConfirmDialogDirections implements NavDirections {
    /**
     * The constructor writes seven keys; only isCancelable is missing until setCancelable or
     * setIsCancelable runs.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Stores all seven parameters. null is allowed for everything except positiveActionText, which
     * is checked after headerText and description have been stored; a throw still discards the
     * whole object.
     */
    private ConfirmDialogDirections(@Nullable String headerText,@Nullable String description,
        @NonNull String positiveActionText,int negativeActionText,@Nullable String requestKey,
        @Nullable Bundle extraBundle,int customViewRes) {
      this.arguments.put("headerText",headerText);
      this.arguments.put("description",description);
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("positiveActionText",positiveActionText);
      this.arguments.put("negativeActionText",negativeActionText);
      this.arguments.put("requestKey",requestKey);
      this.arguments.put("extraBundle",extraBundle);
      this.arguments.put("customViewRes",customViewRes);
    }

    public int getCustomViewRes() {
      // Unboxes with no presence check, which relies on the constructor always writing
      // customViewRes.
      return (int) this.arguments.get("customViewRes");
    }

    @Nullable
    public String getDescription() {
      return (String) this.arguments.get("description");
    }

    @Nullable
    public Bundle getExtraBundle() {
      return (Bundle) this.arguments.get("extraBundle");
    }

    @Nullable
    public String getHeaderText() {
      return (String) this.arguments.get("headerText");
    }

    public boolean isCancelable() {
      // A missing key reads as true, the same fallback that getArguments writes.
      return !this.arguments.containsKey("isCancelable") || (boolean) this.arguments.get("isCancelable");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ConfirmDialogDirections that = (ConfirmDialogDirections) object;
      if (arguments.containsKey("headerText") != that.arguments.containsKey("headerText")) {
        return false;
      }
      if (getHeaderText() != null ? !getHeaderText().equals(that.getHeaderText()) : that.getHeaderText() != null) {
        return false;
      }
      if (arguments.containsKey("description") != that.arguments.containsKey("description")) {
        return false;
      }
      if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
        return false;
      }
      if (arguments.containsKey("positiveActionText") != that.arguments.containsKey("positiveActionText")) {
        return false;
      }
      if (getPositiveActionText() != null ? !getPositiveActionText().equals(that.getPositiveActionText()) : that.getPositiveActionText() != null) {
        return false;
      }
      if (arguments.containsKey("negativeActionText") != that.arguments.containsKey("negativeActionText")) {
        return false;
      }
      if (getNegativeActionText() != that.getNegativeActionText()) {
        return false;
      }
      if (arguments.containsKey("requestKey") != that.arguments.containsKey("requestKey")) {
        return false;
      }
      if (getRequestKey() != null ? !getRequestKey().equals(that.getRequestKey()) : that.getRequestKey() != null) {
        return false;
      }
      if (arguments.containsKey("extraBundle") != that.arguments.containsKey("extraBundle")) {
        return false;
      }
      if (getExtraBundle() != null ? !getExtraBundle().equals(that.getExtraBundle()) : that.getExtraBundle() != null) {
        return false;
      }
      if (arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
        return false;
      }
      if (isCancelable() != that.isCancelable()) {
        return false;
      }
      if (arguments.containsKey("customViewRes") != that.arguments.containsKey("customViewRes")) {
        return false;
      }
      if (getCustomViewRes() != that.getCustomViewRes()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    public int getNegativeActionText() {
      // Unboxes the int written by the constructor or by setNegativeActionText; the key is always
      // present.
      return (int) this.arguments.get("negativeActionText");
    }

    @NonNull
    public String getPositiveActionText() {
      return (String) this.arguments.get("positiveActionText");
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // The keys from the constructor are always present, so every branch runs; isCancelable is
      // added with true when it was never set.
      Bundle __result = new Bundle();
      if (arguments.containsKey("headerText")) {
        String headerText = (String) arguments.get("headerText");
        __result.putString("headerText",headerText);
      }
      if (arguments.containsKey("description")) {
        String description = (String) arguments.get("description");
        __result.putString("description",description);
      }
      if (arguments.containsKey("positiveActionText")) {
        String positiveActionText = (String) arguments.get("positiveActionText");
        __result.putString("positiveActionText",positiveActionText);
      }
      if (arguments.containsKey("negativeActionText")) {
        int negativeActionText = (int) arguments.get("negativeActionText");
        __result.putInt("negativeActionText",negativeActionText);
      }
      if (arguments.containsKey("requestKey")) {
        String requestKey = (String) arguments.get("requestKey");
        __result.putString("requestKey",requestKey);
      }
      if (arguments.containsKey("extraBundle")) {
        Bundle extraBundle = (Bundle) arguments.get("extraBundle");
        // Bundle implements Parcelable, so this first branch always runs for extraBundle, null
        // included, and the later branches are never reached.
        if (Parcelable.class.isAssignableFrom(Bundle.class) || extraBundle == null) {
          __result.putParcelable("extraBundle",(Parcelable) Parcelable.class.cast(extraBundle));
        } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
          __result.putSerializable("extraBundle",(Serializable) Serializable.class.cast(extraBundle));
        } else {
          throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isCancelable")) {
        boolean isCancelable = (boolean) arguments.get("isCancelable");
        __result.putBoolean("isCancelable",isCancelable);
      } else {
        // An unset isCancelable reaches the Bundle as true, matching isCancelable().
        __result.putBoolean("isCancelable",true);
      }
      if (arguments.containsKey("customViewRes")) {
        int customViewRes = (int) arguments.get("customViewRes");
        __result.putInt("customViewRes",customViewRes);
      }
      return __result;
    }

    @Nullable
    public String getRequestKey() {
      return (String) this.arguments.get("requestKey");
    }

    @Override
    public int hashCode() {
      // negativeActionText and customViewRes are added as raw ints, strings and extraBundle by
      // their hashCode or 0 for null, and isCancelable as 1 or 0 after its fallback.
      int result = 1;
      result = 31 * result + (getHeaderText() != null ? getHeaderText().hashCode() : 0);
      result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
      result = 31 * result + (getPositiveActionText() != null ? getPositiveActionText().hashCode() : 0);
      result = 31 * result + getNegativeActionText();
      result = 31 * result + (getRequestKey() != null ? getRequestKey().hashCode() : 0);
      result = 31 * result + (getExtraBundle() != null ? getExtraBundle().hashCode() : 0);
      result = 31 * result + (isCancelable() ? 1 : 0);
      result = 31 * result + getCustomViewRes();
      result = 31 * result + getActionId();
      return result;
    }

    @NonNull
    public ConfirmDialogDirections setCustomViewRes(int customViewRes) {
      this.arguments.put("customViewRes",customViewRes);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setDescription(@Nullable String description) {
      this.arguments.put("description",description);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setExtraBundle(@Nullable Bundle extraBundle) {
      this.arguments.put("extraBundle",extraBundle);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setHeaderText(@Nullable String headerText) {
      this.arguments.put("headerText",headerText);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setCancelable(boolean isCancelable) {
      // Writes the shared isCancelable key read by isCancelable, equals and getArguments.
      this.arguments.put("isCancelable",isCancelable);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setIsCancelable(boolean isCancelable) {
      // A second name for setCancelable. Both write the same key, so either can be used and the
      // last call wins.
      return setCancelable(isCancelable);
    }

    @NonNull
    public ConfirmDialogDirections setNegativeActionText(int negativeActionText) {
      this.arguments.put("negativeActionText",negativeActionText);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setPositiveActionText(@NonNull String positiveActionText) {
      // Same null guard as the constructor, so getPositiveActionText keeps its non-null contract.
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("positiveActionText",positiveActionText);
      return this;
    }

    @NonNull
    public ConfirmDialogDirections setRequestKey(@Nullable String requestKey) {
      this.arguments.put("requestKey",requestKey);
      return this;
    }

    @Override
    public String toString() {
      return "ActionGlobalConfirmDialogFragment(actionId=" + getActionId() + "){" + "headerText=" + getHeaderText() + ", description=" + getDescription() + ", positiveActionText=" + getPositiveActionText() + ", negativeActionText=" + getNegativeActionText() + ", requestKey=" + getRequestKey() + ", extraBundle=" + getExtraBundle() + ", isCancelable=" + isCancelable() + ", customViewRes=" + getCustomViewRes() + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_confirmDialogFragment;
    }
  }

  public static class MainAccountDirections implements NavDirections {
    /**
     * Holds the single int argument parent, which is written at construction.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Any int is accepted, 0 and negative values included.
     */
    private MainAccountDirections(int parent) {
      this.arguments.put("parent",parent);
    }

    public int getParent() {
      return (int) this.arguments.get("parent");
    }

    @NonNull
    public MainAccountDirections setParent(int parent) {
      this.arguments.put("parent",parent);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MainAccountDirections that = (MainAccountDirections) object;
      // Both sides always hold parent, so equality comes down to comparing the two unboxed ints.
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
      // Example: parent 5 gives 31 + 5 = 36, then 36 * 31 + actionId = 1116 + actionId, with int
      // wraparound.
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalMainAccountFragment(actionId=" + getActionId() + "){" + "parent=" + getParent() + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_mainAccountFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // parent is always present, so the Bundle always carries it as an int.
      Bundle __result = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent",parent);
      }
      return __result;
    }
  }

  /**
   * Directions for the ticket action. Only ticketId is required. The five boolean flags are
   * optional; unset, the getters and getArguments give their fallbacks.
   */
  public static class TicketDirections implements NavDirections {
    /**
     * Only ticketId is written at construction. Each flag key appears once its setter runs, and
     * until then the getters and getArguments use the same fallbacks.
     */
    private final HashMap arguments = new HashMap();

    private TicketDirections(@NonNull String ticketId) {
      // Rejects null, so getTicketId never returns null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId",ticketId);
    }

    public boolean isAnimate() {
      // A missing key reads as false.
      return this.arguments.containsKey("animate") && (boolean) this.arguments.get("animate");
    }

    /**
     * The key is the string isMultiTicket even though the setter is setMultiTicket; getArguments
     * writes the Bundle under that same string.
     */
    public boolean isMultiTicket() {
      return this.arguments.containsKey("isMultiTicket") && (boolean) this.arguments.get("isMultiTicket");
    }

    public boolean isShowActivationDialog() {
      return this.arguments.containsKey("showActivationDialog") && (boolean) this.arguments.get("showActivationDialog");
    }

    public boolean isShowNavbar() {
      // showNavbar is the only flag whose fallback is true; the other four fall back to false.
      return !this.arguments.containsKey("showNavbar") || (boolean) this.arguments.get("showNavbar");
    }

    @NonNull
    public String getTicketId() {
      return (String) this.arguments.get("ticketId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      TicketDirections that = (TicketDirections) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (isShowNavbar() != that.isShowNavbar()) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (isAnimate() != that.isAnimate()) {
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

    public boolean isWasActivated() {
      // A missing key reads as false, consistent with the false written by getArguments.
      return this.arguments.containsKey("wasActivated") && (boolean) this.arguments.get("wasActivated");
    }

    @Override
    public int hashCode() {
      // Flags contribute 1 or 0 after their fallbacks, so an object with only ticketId set adds 1
      // for showNavbar and 0 for the other four.
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + (isShowNavbar() ? 1 : 0);
      result = 31 * result + (isAnimate() ? 1 : 0);
      result = 31 * result + (isShowActivationDialog() ? 1 : 0);
      result = 31 * result + (isMultiTicket() ? 1 : 0);
      result = 31 * result + (isWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @NonNull
    public TicketDirections setAnimate(boolean animate) {
      this.arguments.put("animate",animate);
      return this;
    }

    @Override
    public String toString() {
      return "ActionGlobalTicketFragment(actionId=" + getActionId() + "){" + "ticketId=" + getTicketId() + ", showNavbar=" + isShowNavbar() + ", animate=" + isAnimate() + ", showActivationDialog=" + isShowActivationDialog() + ", isMultiTicket=" + isMultiTicket() + ", wasActivated=" + isWasActivated() + "}";
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Writes ticketId and always all five flags, filling each unset flag with its fallback, so
      // the receiving side finds every key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId",ticketId);
      }
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __result.putBoolean("showNavbar",showNavbar);
      } else {
        // The one flag that defaults to true in the Bundle, matching isShowNavbar.
        __result.putBoolean("showNavbar",true);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __result.putBoolean("animate",animate);
      } else {
        __result.putBoolean("animate",false);
      }
      if (arguments.containsKey("showActivationDialog")) {
        boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
        __result.putBoolean("showActivationDialog",showActivationDialog);
      } else {
        __result.putBoolean("showActivationDialog",false);
      }
      if (arguments.containsKey("isMultiTicket")) {
        boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
        __result.putBoolean("isMultiTicket",isMultiTicket);
      } else {
        __result.putBoolean("isMultiTicket",false);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated",wasActivated);
      } else {
        __result.putBoolean("wasActivated",false);
      }
      return __result;
    }

    @NonNull
    public TicketDirections setMultiTicket(boolean isMultiTicket) {
      // Writes the isMultiTicket key that the getter, equals and getArguments read.
      this.arguments.put("isMultiTicket",isMultiTicket);
      return this;
    }

    @NonNull
    public TicketDirections setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog",showActivationDialog);
      return this;
    }

    @NonNull
    public TicketDirections setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar",showNavbar);
      return this;
    }

    @NonNull
    public TicketDirections setTicketId(@NonNull String ticketId) {
      // Same guard as the constructor; the id can be replaced but never cleared.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId",ticketId);
      return this;
    }

    @NonNull
    public TicketDirections setWasActivated(boolean wasActivated) {
      // Once set, the key is present and its value replaces the false fallback.
      this.arguments.put("wasActivated",wasActivated);
      return this;
    }

    @Override
    public int getActionId() {
      // Fixed action id shared by every TicketDirections.
      return R.id.action_global_ticketFragment;
    }
  }

  public static class ReceiptEmailRegistrationSuccessDirections implements NavDirections {
    /**
     * email and registerReason are written at construction; purchaseArray appears only after
     * setPurchaseArray.
     */
    private final HashMap arguments = new HashMap();

    private ReceiptEmailRegistrationSuccessDirections(@NonNull String email,
        @NonNull RegisterReason registerReason) {
      // email is checked before registerReason, so with both null the message names email.
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email",email);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
    }

    @NonNull
    public String getEmail() {
      return (String) this.arguments.get("email");
    }

    @Nullable
    public ReceiptId[] getPurchaseArray() {
      // Returns null when the array is unset or set to null.
      return (ReceiptId[]) this.arguments.get("purchaseArray");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) this.arguments.get("registerReason");
    }

    @NonNull
    public ReceiptEmailRegistrationSuccessDirections setEmail(@NonNull String email) {
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email",email);
      return this;
    }

    @NonNull
    public ReceiptEmailRegistrationSuccessDirections setPurchaseArray(
        @Nullable ReceiptId[] purchaseArray) {
      // Passing null still creates the key, which matters to equals but not to getArguments, since
      // that writes null either way.
      this.arguments.put("purchaseArray",purchaseArray);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ReceiptEmailRegistrationSuccessDirections that = (ReceiptEmailRegistrationSuccessDirections) object;
      if (arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
        return false;
      }
      if (getPurchaseArray() != null ? !getPurchaseArray().equals(that.getPurchaseArray()) : that.getPurchaseArray() != null) {
        return false;
      }
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
        return false;
      }
      if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @NonNull
    public ReceiptEmailRegistrationSuccessDirections setRegisterReason(
        @NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Writes purchaseArray always, as null when unset, then email, then registerReason through
      // the declared-class Parcelable or Serializable check.
      Bundle __result = new Bundle();
      if (arguments.containsKey("purchaseArray")) {
        __result.putParcelableArray("purchaseArray",(ReceiptId[]) arguments.get("purchaseArray"));
      } else {
        __result.putParcelableArray("purchaseArray",null);
      }
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email",email);
      }
      if (arguments.containsKey("registerReason")) {
        RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason",(Parcelable) Parcelable.class.cast(registerReason));
        } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
          __result.putSerializable("registerReason",(Serializable) Serializable.class.cast(registerReason));
        } else {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int hashCode() {
      // The array is hashed by content with Arrays.hashCode, which gives 0 for null; email and
      // registerReason are non-null by construction.
      int result = 1;
      result = 31 * result + java.util.Arrays.hashCode(getPurchaseArray());
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalReceiptEmailRegistrationSuccessFragment(actionId=" + getActionId() + "){" + "purchaseArray=" + getPurchaseArray() + ", email=" + getEmail() + ", registerReason=" + getRegisterReason() + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_receiptEmailRegistrationSuccessFragment;
    }
  }

  public static class NumberRegistrationDirections implements NavDirections {
    /**
     * All three keys are written at construction and none can be removed, so every containsKey
     * check in equals and getArguments passes.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Stores both ints before the null check on registerReason; a throw discards the object.
     */
    private NumberRegistrationDirections(int popToDestination, int viewModelNavGraphId,
        @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination",popToDestination);
      this.arguments.put("viewModelNavGraphId",viewModelNavGraphId);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
    }

    public int getPopToDestination() {
      return (int) this.arguments.get("popToDestination");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) this.arguments.get("registerReason");
    }

    public int getViewModelNavGraphId() {
      // Unboxes with no presence check, which relies on the constructor always writing
      // viewModelNavGraphId.
      return (int) this.arguments.get("viewModelNavGraphId");
    }

    @NonNull
    public NumberRegistrationDirections setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination",popToDestination);
      return this;
    }

    @NonNull
    public NumberRegistrationDirections setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason",registerReason);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NumberRegistrationDirections that = (NumberRegistrationDirections) object;
      if (arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
        return false;
      }
      if (getPopToDestination() != that.getPopToDestination()) {
        return false;
      }
      if (arguments.containsKey("viewModelNavGraphId") != that.arguments.containsKey("viewModelNavGraphId")) {
        return false;
      }
      if (getViewModelNavGraphId() != that.getViewModelNavGraphId()) {
        return false;
      }
      if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
        return false;
      }
      if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @NonNull
    public NumberRegistrationDirections setViewModelNavGraphId(int viewModelNavGraphId) {
      this.arguments.put("viewModelNavGraphId",viewModelNavGraphId);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Writes both ints and registerReason, choosing putParcelable or putSerializable from
      // RegisterReason's declared interfaces.
      Bundle __result = new Bundle();
      if (arguments.containsKey("popToDestination")) {
        int popToDestination = (int) arguments.get("popToDestination");
        __result.putInt("popToDestination",popToDestination);
      }
      if (arguments.containsKey("viewModelNavGraphId")) {
        int viewModelNavGraphId = (int) arguments.get("viewModelNavGraphId");
        __result.putInt("viewModelNavGraphId",viewModelNavGraphId);
      }
      if (arguments.containsKey("registerReason")) {
        RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason",(Parcelable) Parcelable.class.cast(registerReason));
        } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
          __result.putSerializable("registerReason",(Serializable) Serializable.class.cast(registerReason));
        } else {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: popToDestination 2 and viewModelNavGraphId 3 give 33, then 33 * 31 + 3 = 1026;
      // the reason's hash and the action id are folded in after that, with int wraparound.
      result = 31 * result + getPopToDestination();
      result = 31 * result + getViewModelNavGraphId();
      result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalNumberRegistrationFragment(actionId=" + getActionId() + "){" + "popToDestination=" + getPopToDestination() + ", viewModelNavGraphId=" + getViewModelNavGraphId() + ", registerReason=" + getRegisterReason() + "}";
    }

    @Override
    public int getActionId() {
      // Fixed action id included in equals, hashCode and toString.
      return R.id.action_global_numberRegistrationFragment;
    }
  }
}
