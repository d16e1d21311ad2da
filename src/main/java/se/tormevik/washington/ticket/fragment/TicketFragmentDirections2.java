/*
 * Builds the navigation directions that lead away from the ticket screen, each pairing a
 * destination action id with the arguments that destination reads. Some factory methods forward
 * their parameters to GlobalNavDirections. toScreenBrightness wraps a single action id with no
 * arguments. The rest construct one of six nested action classes. Each nested class keeps its
 * arguments in a private HashMap keyed by argument name: constructors store and null-check
 * required values, chained setters overwrite entries, and getArguments copies the map into a fresh
 * Bundle under the same keys, filling defaults for optional ones. Callers create an action through
 * a factory method, optionally chain setters, then hand it to the Navigation component, which
 * reads getActionId and getArguments.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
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
 * Static holder for the factory methods and action classes; the private constructor below keeps it
 * from being instantiated, so every entry point is a static method.
 */
public class TicketFragmentDirections2 {

    private TicketFragmentDirections2() {
    }

    /**
     * Passes all seven parameters, in the same order and unchanged, to
     * GlobalNavDirections.confirmDialog and returns its confirm-dialog directions; no checks or
     * defaults are added here.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toTicketPurchase(
            @Nullable String headerText, @Nullable String descriptionText,
            @NonNull String neutralText, @IdRes int mNeutralDestination, @Nullable String callbackId,
            @Nullable Bundle baseArgs, int optLayoutId) {
        return GlobalNavDirections.confirmDialog(headerText, descriptionText, neutralText,
                mNeutralDestination, callbackId, baseArgs, optLayoutId);
    }

    /**
     * Forwards the deviation as the only argument of GlobalNavDirections.deviationHistory.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.deviationHistory(deviation);
    }


    /**
     * Returns whatever GlobalNavDirections.downloadProgressDialog builds, typed only as
     * NavDirections, so callers get no typed setters.
     */
    @NonNull
    public static NavDirections toTicketHome() {
        return GlobalNavDirections.downloadProgressDialog();
    }

    /**
     * Starts with no stored arguments, so the parent sent on navigation is the settingsFragment
     * default unless setParent is chained.
     */
    @NonNull
    public static ToMyAccountSplashAction toMyAccountSplash() {
        return new ToMyAccountSplashAction();
    }

    /**
     * Hands the parent id to GlobalNavDirections.mainAccount as its sole argument.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTicketPaymentFlow(@IdRes int mParent) {
        return GlobalNavDirections.mainAccount(mParent);
    }

    /**
     * Forwards the next destination, base graph id and reason, in that order, to
     * GlobalNavDirections.numberRegistration.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(
            @IdRes int mNextDestination, @IdRes int mBaseGraphId,
            @NonNull RegisterReason mReason) {
        return GlobalNavDirections.numberRegistration(mNextDestination, mBaseGraphId, mReason);
    }

    /**
     * Forwards the account and purchase type with the three nullable values to
     * GlobalNavDirections.organizationPaymentAccountForm; nulls pass through without checks.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toOrganizationPayment(
            @NonNull OrganizationPaymentAccountViewModel mAccount,
            @NonNull PurchaseType purchaseType,
            @Nullable BoBManifestResponse boBManifestResponse,
            @Nullable String bobQrCode,
            @Nullable String bobNumber) {
        return GlobalNavDirections.organizationPaymentAccountForm(mAccount, purchaseType, boBManifestResponse, bobQrCode, bobNumber);
    }

    /**
     * Returns the directions from GlobalNavDirections.paymentNavigation without arguments of its
     * own.
     */
    @NonNull
    public static NavDirections toTicketOverview() {
        return GlobalNavDirections.paymentNavigation();
    }

    /**
     * Every configurator argument starts unset, so getArguments writes defaults for all ten keys
     * until setters are chained.
     */
    @NonNull
    public static ToTicketConfiguratorAction toTicketConfigurator() {
        return new ToTicketConfiguratorAction();
    }

    /**
     * Forwards the dialog flag, title and the string passed as lifecycleViewModel to
     * GlobalNavDirections.progressDialog.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toTicketSelection(boolean handleUIDialogState,
                                                             @Nullable String progressTitle,
                                                             @Nullable String lifecycleViewModel) {
        return GlobalNavDirections.progressDialog(handleUIDialogState, progressTitle, lifecycleViewModel);
    }

    /**
     * ActionOnlyNavDirections carries only the action id and yields an empty argument Bundle, so
     * the brightness screen receives no arguments from this call.
     */
    @NonNull
    public static NavDirections toScreenBrightness() {
        return new ActionOnlyNavDirections(R.id.action_ticketFragment_to_screenBrightnessFragment);
    }

    /**
     * Passes the number and reason to GlobalNavDirections.receiptEmailRegistrationSuccess.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toNumberRegistration(@NonNull String mmsNumber, @NonNull RegisterReason mReason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(mmsNumber, mReason);
    }

    /**
     * Passes the pop destination and reason to GlobalNavDirections.receiptRegEmail.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterReason(@IdRes int mPopDestination, @NonNull RegisterReason mReason) {
        return GlobalNavDirections.receiptRegEmail(mPopDestination, mReason);
    }

    /**
     * Forwards the stop details view model to GlobalNavDirections.stopDetails.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel mStops) {
        return GlobalNavDirections.stopDetails(mStops);
    }

    /**
     * Forwards the ticket id string to GlobalNavDirections.ticket.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections toTicketInfo(@NonNull String argTicketId) {
        return GlobalNavDirections.ticket(argTicketId);
    }

    /**
     * Returns the directions from GlobalNavDirections.vehicleOnMap.
     */
    @NonNull
    public static NavDirections toTicketScanner() {
        return GlobalNavDirections.vehicleOnMap();
    }

    /**
     * Returns the directions from GlobalNavDirections.editCardNavigation.
     */
    @NonNull
    public static NavDirections toTicketHistory() {
        return GlobalNavDirections.editCardNavigation();
    }

    /**
     * A null ticketId throws IllegalArgumentException inside the constructor, so the failure
     * surfaces here rather than when navigating.
     */
    @NonNull
    public static ToLendTicketRecipientAction toLendTicketRecipient(
            @NonNull String ticketId, @IdRes int parent, boolean isBundle) {
        return new ToLendTicketRecipientAction(ticketId, parent, isBundle);
    }


    /**
     * The ticket must be non-null for the same reason; parent is stored as given with no range
     * check.
     */
    @NonNull
    public static ToTicketAddonAction toTicketAddon(@NonNull TicketViewModel ticket,
                                                    @IdRes int parent) {
        return new ToTicketAddonAction(ticket, parent);
    }

    /**
     * Requires a non-null ticket id, checked by the constructor.
     */
    @NonNull
    public static ToTicketAztecAction toTicketAztec(@NonNull String ticketId) {
        return new ToTicketAztecAction(ticketId);
    }

    /**
     * Requires a non-null ticket view model, checked by the constructor.
     */
    @NonNull
    public static ToTicketDetailsAction toTicketDetails(@NonNull TicketViewModel open) {
        return new ToTicketDetailsAction(open);
    }

    /**
     * Requires a non-null ticket id, checked by the constructor.
     */
    @NonNull
    public static ToTicketZoneAction toTicketZone(@NonNull String ticketId) {
        return new ToTicketZoneAction(ticketId);
    }

    /**
     * Directions for lending a ticket; all three arguments are required and stored by the
     * constructor, so every key is present from construction on and the getters never read a
     * missing entry.
     */
    public static class ToLendTicketRecipientAction implements NavDirections {

        /**
         * Raw map from argument name to boxed value; the key strings must match the names the
         * destination reads from its Bundle, and every read casts back to the expected type.
         */
        @NonNull
        private final HashMap arguments = new HashMap();

        private ToLendTicketRecipientAction(@NonNull String ticketId, @IdRes int parent,
                                            boolean isBundle) {
            // @NonNull is only an annotation and is not enforced at run time, so this explicit
            // check is what keeps a null ticket id out of the map.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticketId", ticketId);
            // Primitive values are autoboxed to Integer and Boolean here and unboxed by the casts
            // in the getters.
            arguments.put("parent", parent);
            arguments.put("isBundle", isBundle);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so setter calls made later show up in the next
            // call but never in a Bundle already returned.
            Bundle __result = new Bundle();
            if (arguments.containsKey("ticketId")) {
                String ticketId = (String) arguments.get("ticketId");
                __result.putString("ticketId", ticketId);
            }
            if (arguments.containsKey("parent")) {
                // The cast unboxes the stored Integer; the key is always present because the
                // constructor stored it.
                int parent = (int) arguments.get("parent");
                __result.putInt("parent", parent);
            }
            if (arguments.containsKey("isBundle")) {
                boolean isBundle = (boolean) arguments.get("isBundle");
                __result.putBoolean("isBundle", isBundle);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The action id is a fixed resource id shared by every instance; only the argument
            // values differ between instances.
            return R.id.action_ticketFragment_to_lendTicketRecipientFragment;
        }

        @NonNull
        public String getTicketId() {
            return (String) arguments.get("ticketId");
        }

        /**
         * Unboxes the stored Integer; would throw only if the key were absent, which construction
         * rules out.
         */
        public int getParent() {
            return (int) arguments.get("parent");
        }

        public boolean isBundle() {
            return (boolean) arguments.get("isBundle");
        }

        @NonNull
        public ToLendTicketRecipientAction setTicketId(@NonNull String ticketId) {
            // Repeats the constructor's null check so a setter cannot break the non-null ticket id
            // rule.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticketId", ticketId);
            return this;
        }

        @NonNull
        public ToLendTicketRecipientAction setParent(@IdRes int parent) {
            arguments.put("parent", parent);
            return this;
        }

        /**
         * Despite the setter's name, the value is stored under the "isBundle" key that
         * getArguments and isBundle read.
         */
        @NonNull
        public ToLendTicketRecipientAction setBundle(boolean isBundle) {
            arguments.put("isBundle", isBundle);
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
            ToLendTicketRecipientAction that = (ToLendTicketRecipientAction) object;
            if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
                return false;
            }
            // Null-aware comparison so a null on either side cannot throw.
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds each argument into a running value with the multiplier 31; for ticketId "A"
            // (hash 65) the first step gives 31 * 1 + 65 = 96, then the next step gives 31 * 96 +
            // parent, and int overflow simply wraps.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
            result = 31 * result + getParent();
            // Booleans contribute 1 for true and 0 for false.
            result = 31 * result + (isBundle() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Readable form listing the action id and each argument, under the label
            // ActionTicketFragmentToLendTicketRecipientFragment.
            return "ActionTicketFragmentToLendTicketRecipientFragment(actionId=" + getActionId() + "){"
                    + "ticketId=" + getTicketId()
                    + ", parent=" + getParent()
                    + ", isBundle=" + isBundle()
                    + "}";
        }
    }

    /**
     * Directions to the account splash screen; its single argument, parent, is optional and only
     * enters the map once setParent is called.
     */
    public static class ToMyAccountSplashAction implements NavDirections {

        @NonNull
        private final HashMap arguments = new HashMap();

        private ToMyAccountSplashAction() {
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("parent")) {
                int parent = (int) arguments.get("parent");
                __result.putInt("parent", parent);
            } else {
                // Without a setParent() call, the Bundle still carries parent, defaulting to
                // R.id.settingsFragment. The default is not kept in the stored map.
                __result.putInt("parent", R.id.settingsFragment);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_ticketFragment_to_myAccountSplashFragment;
        }

        /**
         * Reports the same settingsFragment default that getArguments writes, so the getter and
         * the Bundle agree whether or not the key was set.
         */
        public int getParent() {
            return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.settingsFragment;
        }

        @NonNull
        public ToMyAccountSplashAction setParent(@IdRes int parent) {
            // Storing any value, including the default id, marks the key as present, which equals
            // compares.
            arguments.put("parent", parent);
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
            ToMyAccountSplashAction that = (ToMyAccountSplashAction) object;
            // Key presence is compared before values, so a fresh action and one given
            // setParent(R.id.settingsFragment) are not equal even though both report the same
            // parent and produce the same Bundle.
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
            // Uses getParent with its default, so the two cases above still hash alike; equal
            // objects therefore always hash equal, as equals requires.
            result = 31 * result + getParent();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the effective parent, so the default appears even when the key is unset.
            return "ActionTicketFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){"
                    + "parent=" + getParent()
                    + "}";
        }
    }


    /**
     * Directions to the ticket add-on screen; both the ticket and the parent are required and
     * stored by the constructor.
     */
    public static class ToTicketAddonAction implements NavDirections {

        @NonNull
        private final HashMap arguments = new HashMap();

        private ToTicketAddonAction(@NonNull TicketViewModel ticket, @IdRes int parent) {
            if (ticket == null) {
                throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
            }
            // The view model is stored by reference; changes made to it before getArguments runs
            // end up in the Bundle.
            arguments.put("ticket", ticket);
            arguments.put("parent", parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ticket")) {
                TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
                // The branch is chosen by the declared class TicketViewModel, not by the runtime
                // object: a Parcelable class goes in with putParcelable, and a null ticket also
                // takes this branch because Class.cast(null) returns null.
                if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
                    __result.putParcelable("ticket", (Parcelable) Parcelable.class.cast(ticket));
                } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
                    __result.putSerializable("ticket", (Serializable) Serializable.class.cast(ticket));
                } else {
                    // A type that is neither fails here, when the Bundle is built at navigation
                    // time, not when the action is created.
                    throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("parent")) {
                int parent = (int) arguments.get("parent");
                // Parent is copied as a plain int under the "parent" key.
                __result.putInt("parent", parent);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_ticketFragment_to_ticketAddonFragment;
        }

        @NonNull
        public TicketViewModel getTicket() {
            // Returns the stored reference; never null, because the constructor and setTicket both
            // reject null.
            return (TicketViewModel) arguments.get("ticket");
        }

        public int getParent() {
            return (int) arguments.get("parent");
        }

        @NonNull
        public ToTicketAddonAction setTicket(@NonNull TicketViewModel ticket) {
            // Same null check as the constructor so the non-null ticket rule holds after any
            // setter call.
            if (ticket == null) {
                throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticket", ticket);
            return this;
        }

        @NonNull
        public ToTicketAddonAction setParent(@IdRes int parent) {
            arguments.put("parent", parent);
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
            ToTicketAddonAction that = (ToTicketAddonAction) object;
            // Presence of each key is compared before its value; ticket equality relies on
            // TicketViewModel.equals.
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
            int result = 1;
            // The ticket's own hashCode feeds the result, so it must agree with
            // TicketViewModel.equals for equal actions to hash alike.
            result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
            result = 31 * result + getParent();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the ticket through its own toString under the
            // ActionTicketFragmentToTicketAddonFragment label.
            return "ActionTicketFragmentToTicketAddonFragment(actionId=" + getActionId() + "){"
                    + "ticket=" + getTicket()
                    + ", parent=" + getParent()
                    + "}";
        }
    }

    /**
     * Directions to the Aztec screen, carrying one required ticket id under the "ticketId" key.
     */
    public static class ToTicketAztecAction implements NavDirections {

        @NonNull
        private final HashMap arguments = new HashMap();

        private ToTicketAztecAction(@NonNull String ticketId) {
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            // Stored once here; setTicketId is the only other place that changes it.
            arguments.put("ticketId", ticketId);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // The key is always present, so the Bundle always holds the ticket id string.
            Bundle __result = new Bundle();
            if (arguments.containsKey("ticketId")) {
                String ticketId = (String) arguments.get("ticketId");
                __result.putString("ticketId", ticketId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed action id; the destination it points to is decided by the navigation
            // resources, not here.
            return R.id.action_ticketFragment_to_ticketAztecFragment;
        }

        @NonNull
        public String getTicketId() {
            return (String) arguments.get("ticketId");
        }

        @NonNull
        public ToTicketAztecAction setTicketId(@NonNull String ticketId) {
            // Rejects null just like the constructor, keeping the getter's @NonNull promise true.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticketId", ticketId);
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
            ToTicketAztecAction that = (ToTicketAztecAction) object;
            // Compares key presence and then the ticket id string; the action ids match for any
            // two instances.
            if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
                return false;
            }
            if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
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
            // For a ticket id with hash h the result is 31 * (31 + h) + actionId, computed with
            // wrapping int arithmetic.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Label ActionTicketFragmentToTicketAztecFragment followed by the ticket id.
            return "ActionTicketFragmentToTicketAztecFragment(actionId=" + getActionId() + "){"
                    + "ticketId=" + getTicketId()
                    + "}";
        }
    }

    /**
     * Directions to the ticket configurator. Every argument is optional and starts unset, so the
     * constructor stores nothing. Defaults are filled in when read and are never stored.
     */
    public static class ToTicketConfiguratorAction implements NavDirections {

        /**
         * Holds only the arguments set through setters; missing keys mean "use the default" and
         * are never filled in here.
         */
        @NonNull
        private final HashMap arguments = new HashMap();

        private ToTicketConfiguratorAction() {
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // When the key is absent, a null is still written, so the destination's Bundle always
            // contains every key, and sometimes that value is null.
            if (arguments.containsKey("campaignId")) {
                String campaignId = (String) arguments.get("campaignId");
                __result.putString("campaignId", campaignId);
            } else {
                __result.putString("campaignId", null);
            }
            if (arguments.containsKey("parent")) {
                int parent = (int) arguments.get("parent");
                __result.putInt("parent", parent);
            } else {
                // Default parent when none was set; it matches the fallback in getParent below.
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
                // Both boolean flags default to false when unset.
                __result.putBoolean("showTicketWithNavbar", false);
            }
            if (arguments.containsKey("navigateToZonePicker")) {
                boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
                __result.putBoolean("navigateToZonePicker", navigateToZonePicker);
            } else {
                __result.putBoolean("navigateToZonePicker", false);
            }
            if (arguments.containsKey("historyData")) {
                PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
                // Same declared-class test as elsewhere: Parcelable types use putParcelable, a
                // stored null also takes that branch, otherwise Serializable, otherwise an
                // exception at navigation time.
                if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                    __result.putParcelable("historyData", (Parcelable) Parcelable.class.cast(historyData));
                } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                    __result.putSerializable("historyData", (Serializable) Serializable.class.cast(historyData));
                } else {
                    throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // The absent case writes null through putSerializable whatever the declared type,
                // which still leaves the key present with a null value.
                __result.putSerializable("historyData", null);
            }
            if (arguments.containsKey("historyBundleData")) {
                PurchasedBundleModel historyBundleData = (PurchasedBundleModel) arguments.get("historyBundleData");
                if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
                    __result.putParcelable("historyBundleData", (Parcelable) Parcelable.class.cast(historyBundleData));
                } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
                    __result.putSerializable("historyBundleData", (Serializable) Serializable.class.cast(historyBundleData));
                } else {
                    throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Same null-when-absent rule for the bundle history data.
                __result.putSerializable("historyBundleData", null);
            }
            if (arguments.containsKey("prepareData")) {
                TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
                if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
                    __result.putParcelable("prepareData", (Parcelable) Parcelable.class.cast(prepareData));
                } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                    __result.putSerializable("prepareData", (Serializable) Serializable.class.cast(prepareData));
                } else {
                    throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Same null-when-absent rule for the prepare data.
                __result.putSerializable("prepareData", null);
            }
            if (arguments.containsKey("journeyData")) {
                TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) arguments.get("journeyData");
                if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
                    __result.putParcelable("journeyData", (Parcelable) Parcelable.class.cast(journeyData));
                } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
                    __result.putSerializable("journeyData", (Serializable) Serializable.class.cast(journeyData));
                } else {
                    throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Same null-when-absent rule for the journey data, the last of the ten keys
                // written.
                __result.putSerializable("journeyData", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_ticketFragment_to_ticketConfiguratorFragment;
        }

        @Nullable
        public String getCampaignId() {
            // Returns null both when the key is unset and when it was set to null; only equals can
            // tell these apart, through containsKey.
            return (String) arguments.get("campaignId");
        }

        public int getParent() {
            // Falls back to nimWalletHomeFragment when unset, the same default written to the
            // Bundle.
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

        @SuppressWarnings("unchecked")
        public boolean isShowTicketWithNavbar() {
            // The && short-circuits on a missing key, so an unset flag reads false without
            // attempting to unbox a null.
            return arguments.containsKey("showTicketWithNavbar") && (boolean) arguments.get("showTicketWithNavbar");
        }

        @SuppressWarnings("unchecked")
        public boolean isNavigateToZonePicker() {
            return arguments.containsKey("navigateToZonePicker") && (boolean) arguments.get("navigateToZonePicker");
        }

        @Nullable
        public PurchasedTicketModel getHistoryData() {
            // Stored by reference; null when unset or explicitly set to null.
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

        @NonNull
        public ToTicketConfiguratorAction setCampaignId(@Nullable String campaignId) {
            // Null is accepted and stored, which marks the key present: setCampaignId(null) leaves
            // the Bundle unchanged, but the action no longer equals a fresh one.
            arguments.put("campaignId", campaignId);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setParent(int parent) {
            // Any int is stored as is; there is no check that it is a valid destination id.
            arguments.put("parent", parent);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setStartAction(@Nullable String startAction) {
            arguments.put("startAction", startAction);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setUri(@Nullable String uri) {
            arguments.put("uri", uri);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ToTicketConfiguratorAction setShowTicketWithNavbar(boolean showTicketWithNavbar) {
            // Storing false still marks the key present, so it differs in equals from an unset
            // flag that also reads false.
            arguments.put("showTicketWithNavbar", showTicketWithNavbar);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ToTicketConfiguratorAction setNavigateToZonePicker(boolean navigateToZonePicker) {
            arguments.put("navigateToZonePicker", navigateToZonePicker);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setHistoryData(@Nullable PurchasedTicketModel historyData) {
            // Accepts null; the model is kept by reference until getArguments copies it into the
            // Bundle.
            arguments.put("historyData", historyData);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setHistoryBundleData(@Nullable PurchasedBundleModel historyBundleData) {
            arguments.put("historyBundleData", historyBundleData);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setPrepareData(@Nullable TicketPrepareData prepareData) {
            arguments.put("prepareData", prepareData);
            return this;
        }

        @NonNull
        public ToTicketConfiguratorAction setJourneyData(@Nullable TicketConfiguratorJourneyData journeyData) {
            // Accepts null with the same presence rule as the other setters.
            arguments.put("journeyData", journeyData);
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
            ToTicketConfiguratorAction that = (ToTicketConfiguratorAction) object;
            // Each of the ten arguments is checked in two steps, presence then value, in the same
            // order as the Bundle keys; any mismatch returns false before the action id
            // comparison.
            if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
                return false;
            }
            if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
                return false;
            }
            if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                return false;
            }
            // Compares effective parents, default included, after the presence check above.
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
            // Model equality relies on each model class's own equals.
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
            int result = 1;
            // Combines all ten effective values and the action id with the multiplier 31; unset
            // and null objects both add 0, and unset flags add 0, so actions that differ only in
            // key presence hash alike while equals tells them apart.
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
            // Prints effective values, so defaults and nulls appear for unset arguments.
            return "ActionTicketFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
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

    /**
     * Directions to the ticket details screen, carrying one required ticket view model.
     */
    public static class ToTicketDetailsAction implements NavDirections {

        @NonNull
        private final HashMap arguments = new HashMap();

        private ToTicketDetailsAction(@NonNull TicketViewModel ticket) {
            if (ticket == null) {
                throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
            }
            // The constructor's null check guarantees the "ticket" key holds a non-null value from
            // here on.
            arguments.put("ticket", ticket);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ticket")) {
                TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
                // Serialization path chosen from the declared TicketViewModel class, exactly as in
                // the add-on action.
                if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
                    __result.putParcelable("ticket", (Parcelable) Parcelable.class.cast(ticket));
                } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
                    __result.putSerializable("ticket", (Serializable) Serializable.class.cast(ticket));
                } else {
                    throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed action id for the details destination, identical for every instance.
            return R.id.action_ticketFragment_to_ticketDetailsFragment;
        }

        @NonNull
        public TicketViewModel getTicket() {
            return (TicketViewModel) arguments.get("ticket");
        }

        @NonNull
        public ToTicketDetailsAction setTicket(@NonNull TicketViewModel ticket) {
            // Same null rule as the constructor.
            if (ticket == null) {
                throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticket", ticket);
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
            ToTicketDetailsAction that = (ToTicketDetailsAction) object;
            // Key presence, then ticket equality, then action id.
            if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
                return false;
            }
            if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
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
            // Result is 31 * (31 + ticketHash) + actionId.
            result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionTicketFragmentToTicketDetailsFragment(actionId=" + getActionId() + "){"
                    + "ticket=" + getTicket()
                    + "}";
        }
    }

    /**
     * Directions to the zone screen, carrying one required ticket id under the "ticketId" key.
     */
    public static class ToTicketZoneAction implements NavDirections {

        @NonNull
        private final HashMap arguments = new HashMap();

        private ToTicketZoneAction(@NonNull String ticketId) {
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            // Stored once here; setTicketId is the only other writer.
            arguments.put("ticketId", ticketId);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ticketId")) {
                String ticketId = (String) arguments.get("ticketId");
                // The ticket id string is copied into the Bundle under the same key the
                // destination reads.
                __result.putString("ticketId", ticketId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_ticketFragment_to_ticketZoneFragment;
        }

        @NonNull
        public String getTicketId() {
            return (String) arguments.get("ticketId");
        }

        @NonNull
        public ToTicketZoneAction setTicketId(@NonNull String ticketId) {
            // Same null rule as the constructor, so getTicketId never returns null.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("ticketId", ticketId);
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
            ToTicketZoneAction that = (ToTicketZoneAction) object;
            // Key presence, then ticket id equality, then action id.
            if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
                return false;
            }
            if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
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
            // Result is 31 * (31 + ticketIdHash) + actionId, wrapping on int overflow.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Label ActionTicketFragmentToTicketZoneFragment followed by the ticket id.
            return "ActionTicketFragmentToTicketZoneFragment(actionId=" + getActionId() + "){"
                    + "ticketId=" + getTicketId()
                    + "}";
        }
    }
}
