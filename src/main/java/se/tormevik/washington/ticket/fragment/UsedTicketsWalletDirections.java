/*
 * Lists the navigation directions the used tickets wallet screen can request, as static factories
 * that return NavDirections objects. Two moves are built here by nested classes.
 * NimUsedTicketsToTicketAction carries a required ticket id plus five optional flags, and
 * NimUsedTicketsToTicketConfiguratorAction carries only optional values. Each class stores what
 * callers set in a map, fills in defaults for unset arguments when getArguments writes the Bundle,
 * and applies the same defaults in its getters, so the Bundle and the getters agree. The other
 * methods pass their parameters unchanged to the shared GlobalNavDirections factories.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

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

public class UsedTicketsWalletDirections {
    /**
     * Private, so the class is used only through its static methods.
     */
    private UsedTicketsWalletDirections() {
    }

    /**
     * Returns a configurator action with nothing set; each argument falls back to the default
     * written by getArguments until its setter is called.
     */
    @NonNull
    public static NimUsedTicketsToTicketConfiguratorAction createUsedTicketsWalletAction() {
        return new NimUsedTicketsToTicketConfiguratorAction();
    }

    /**
     * The ticket id is required and checked for null by the constructor; the five flags start
     * unset and read as their defaults.
     */
    @NonNull
    public static NimUsedTicketsToTicketAction toTicketAction(@NonNull String ticketId) {
        return new NimUsedTicketsToTicketAction(ticketId);
    }

    /**
     * Passes all seven dialog parameters in the same order to GlobalNavDirections.confirmDialog;
     * nullable ones are handed on as they are, null included.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections buildTicketAction(@Nullable String customTitle,
                                                                                @Nullable String customMsg,
                                                                                @NonNull String positiveAction,
                                                                                int negativeAction,
                                                                                @Nullable String requestKey,
                                                                                @Nullable Bundle negativeActionBundle,
                                                                                int customView) {
        return GlobalNavDirections.confirmDialog(
                customTitle,
                customMsg,
                positiveAction,
                negativeAction,
                requestKey,
                negativeActionBundle,
                customView
        );
    }

    /**
     * Returns the global direction unchanged, with no arguments added.
     */
    @NonNull
    public static NavDirections vehicleOnMapAction() {
        return GlobalNavDirections.vehicleOnMap();
    }

    /**
     * Like vehicleOnMapAction, a parameterless pass-through to the global factory.
     */
    @NonNull
    public static NavDirections editCardNavigationAction() {
        return GlobalNavDirections.editCardNavigation();
    }

    /**
     * Passes the enabled flag, an optional title and an optional view model class name string to
     * the global progress dialog factory.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toggleAction(boolean enabled, @Nullable String progressTitle,
                                                                            @Nullable String viewModelClassName) {
        return GlobalNavDirections.progressDialog(enabled, progressTitle, viewModelClassName);
    }

    /**
     * Hands the ticket id through to the global ticket destination; this is a separate path from
     * toTicketAction and its flags.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections ticketIdAction(@NonNull String ticketId) {
        return GlobalNavDirections.ticket(
                ticketId
        );
    }

    /**
     * Returns the global download progress dialog direction, which takes no arguments.
     */
    @NonNull
    public static NavDirections ticketListAction() {
        return GlobalNavDirections.downloadProgressDialog(
        );
    }

    /**
     * Passes the deviation object to the global deviation history destination.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationAction(
            @NonNull Deviation deviation
    ) {
        return GlobalNavDirections.deviationHistory(deviation);
    }

    /**
     * Returns the global main account direction built from the given parent int.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections ticketZoneAction(int parent) {
        return GlobalNavDirections.mainAccount(parent);
    }

    /**
     * Passes the flow id, the destination id and the reason in that order; both ids are plain
     * ints, so swapping them still compiles but sends each value to the wrong argument.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections registrationAction(
            int numberRegistrationFlow,
            int numberRegistrationDest,
            @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.numberRegistration(
                numberRegistrationFlow,
                numberRegistrationDest,
                registerReason);
    }

    /**
     * Takes the account view model and purchase type as required values and three optional values
     * that may be null, all forwarded in the same order.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections
    paymentAction(@NonNull OrganizationPaymentAccountViewModel accountViewModel,
                  @NonNull PurchaseType purchaseType,
                  @Nullable BoBManifestResponse bobManifestResponse,
                  @Nullable String bobTitle,
                  @Nullable String bobSubtitle) {
        return GlobalNavDirections.organizationPaymentAccountForm(accountViewModel, purchaseType, bobManifestResponse,
                bobTitle, bobSubtitle);
    }

    /**
     * Returns the global payment navigation direction with no arguments.
     */
    @NonNull
    public static NavDirections emptyAction() {
        return GlobalNavDirections.paymentNavigation();
    }

    /**
     * Passes the message and reason unchanged to the global success destination.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections registrationReasonAction(
            @NonNull String message,
            @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(
                message,
                registerReason);
    }

    /**
     * Same flow id and reason as registrationAction, without the destination id.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections registrationStepAction(
            int numberRegistrationFlow,
            @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptRegEmail(
                numberRegistrationFlow,
                registerReason);
    }

    /**
     * The stop details view model is handed on as the only argument.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(
            @NonNull StopDetailsInitialDataViewModel viewModel) {
        return GlobalNavDirections.stopDetails(
                viewModel);
    }

    /**
     * Carries a ticket id and five optional booleans toward the ticket screen. Only the ticket id
     * is set by the constructor. Each flag counts as unset until its setter runs, and an unset
     * flag reads as its default: animate and showNavbar true, showActivationDialog, isMultiTicket
     * and wasActivated false.
     */
    public static class NimUsedTicketsToTicketAction implements NavDirections {
        /**
         * Argument values keyed by argument name; getArguments writes them under the same names.
         */
        private final HashMap arguments = new HashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            // Fixed action id for this move; equals and hashCode include it after the arguments.
            return R.id.action_nimUsedTicketsWalletFragment_to_ticketFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Every flag key is written on each call, so the receiver always finds all six values.
            // For example, after only setMultiTicket(true) the Bundle holds the ticket id,
            // animate=true, showNavbar=true, showActivationDialog=false, isMultiTicket=true and
            // wasActivated=false.
            Bundle __outBundle = new Bundle();
            // Always true, since the constructor stores the ticket id and setTicketId refuses
            // null.
            if (arguments.containsKey("ticketId")) {
                String ticketId = (String) arguments.get("ticketId");
                __outBundle.putString("ticketId", ticketId);
            }
            if (arguments.containsKey("animate")) {
                // The cast unboxes the stored Boolean; the setters only store primitive booleans,
                // so the value is never null here.
                boolean animate = (boolean) arguments.get("animate");
                __outBundle.putBoolean("animate", animate);
            } else {
                __outBundle.putBoolean("animate", true);
            }
            if (arguments.containsKey("showNavbar")) {
                boolean showNavbar = (boolean) arguments.get("showNavbar");
                __outBundle.putBoolean("showNavbar", showNavbar);
            } else {
                __outBundle.putBoolean("showNavbar", true);
            }
            if (arguments.containsKey("showActivationDialog")) {
                boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
                __outBundle.putBoolean("showActivationDialog", showActivationDialog);
            } else {
                __outBundle.putBoolean("showActivationDialog", false);
            }
            if (arguments.containsKey("isMultiTicket")) {
                boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
                __outBundle.putBoolean("isMultiTicket", isMultiTicket);
            } else {
                __outBundle.putBoolean("isMultiTicket", false);
            }
            if (arguments.containsKey("wasActivated")) {
                boolean wasActivated = (boolean) arguments.get("wasActivated");
                __outBundle.putBoolean("wasActivated", wasActivated);
            } else {
                __outBundle.putBoolean("wasActivated", false);
            }
            return __outBundle;
        }

        @NonNull
        public String getTicketId() {
            return (String) arguments.get("ticketId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setTicketId(@NonNull String ticketId) {
            // Same null check as the constructor, so the ticket id stays non-null after any
            // update.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ticketId", ticketId);
            // Returns this instance so calls can be chained; the action itself changes rather than
            // a copy.
            return this;
        }

        public boolean isAnimate() {
            // Reads what setAnimate stored, or the same default of true that getArguments
            // applies.
            return arguments.containsKey("animate") ? (boolean) arguments.get("animate") : true;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setAnimate(boolean animate) {
            // Stores the key even when the value equals the default, which makes this action
            // unequal to one where the flag was never set.
            this.arguments.put("animate", animate);
            return this;
        }

        /**
         * Default of true, the same value getArguments writes for an unset showNavbar.
         */
        public boolean isShowNavbar() {
            return arguments.containsKey("showNavbar") ? (boolean) arguments.get("showNavbar") : true;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setShowNavbar(boolean showNavbar) {
            this.arguments.put("showNavbar", showNavbar);
            return this;
        }

        /**
         * This getter and the two like it below default to false, matching the values getArguments
         * writes for unset keys.
         */
        public boolean isShowActivationDialog() {
            return arguments.containsKey("showActivationDialog") ? (boolean) arguments.get("showActivationDialog") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setShowActivationDialog(boolean showActivationDialog) {
            this.arguments.put("showActivationDialog", showActivationDialog);
            return this;
        }

        public boolean isMultiTicket() {
            return arguments.containsKey("isMultiTicket") ? (boolean) arguments.get("isMultiTicket") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setMultiTicket(boolean isMultiTicket) {
            this.arguments.put("isMultiTicket", isMultiTicket);
            return this;
        }

        public boolean isWasActivated() {
            return arguments.containsKey("wasActivated") ? (boolean) arguments.get("wasActivated") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketAction setWasActivated(boolean wasActivated) {
            this.arguments.put("wasActivated", wasActivated);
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
            NimUsedTicketsToTicketAction that = (NimUsedTicketsToTicketAction) object;
            // Each argument is compared first by whether its key was set and then by its value. So
            // an action with setAnimate(true) and one with no such call give false here, though
            // isAnimate returns true for both.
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
            // Uses the values as read, defaults included, not key presence. The two actions in the
            // equals example therefore hash alike, and equal actions always hash equally. Each
            // boolean adds 1 or 0 before the next multiplication by 31.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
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
            // Prints the values as read, so unset flags show their defaults and cannot be told
            // apart from flags set to the same value.
            return "ActionNimUsedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
                    + "ticketId=" + getTicketId()
                    + ", animate=" + isAnimate()
                    + ", showNavbar=" + isShowNavbar()
                    + ", showActivationDialog=" + isShowActivationDialog()
                    + ", isMultiTicket=" + isMultiTicket()
                    + ", wasActivated=" + isWasActivated()
                    + "}";
        }

        @SuppressWarnings("unchecked")
        private NimUsedTicketsToTicketAction(@NonNull String ticketId) {
            // Throws before anything is stored, so no instance exists without a ticket id.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ticketId", ticketId);
        }
    }

    /**
     * Carries only optional arguments toward the ticket configurator screen. Its private
     * no-argument constructor is reached through createUsedTicketsWalletAction, and values are
     * added with chained setters that change this instance.
     */
    public static class NimUsedTicketsToTicketConfiguratorAction implements NavDirections {
        /**
         * Argument values keyed by argument name; an entry exists only for arguments whose setter
         * was called, even if it was called with null.
         */
        private final HashMap arguments = new HashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_nimUsedTicketsWalletFragment_to_ticketConfiguratorFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Writes all eleven keys on every call. Unset ones get defaults: showTicketNavbar
            // true, parent the wallet home id, showTicketWithNavbar and navigateToZonePicker
            // false, and null for the three strings and the four data objects.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("showTicketNavbar")) {
                boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
                __outBundle.putBoolean("showTicketNavbar", showTicketNavbar);
            } else {
                __outBundle.putBoolean("showTicketNavbar", true);
            }
            if (arguments.containsKey("campaignId")) {
                String campaignId = (String) arguments.get("campaignId");
                __outBundle.putString("campaignId", campaignId);
            } else {
                // An explicit null is written so the key exists even when campaignId was never
                // set.
                __outBundle.putString("campaignId", null);
            }
            if (arguments.containsKey("parent")) {
                // Unboxes the stored Integer; setParent only stores primitive ints, so the value
                // is never null here.
                int parent = (int) arguments.get("parent");
                __outBundle.putInt("parent", parent);
            } else {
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
                // The storage method is chosen by the declared class, not by the runtime object. A
                // Parcelable class or a null value goes through putParcelable. A class that is
                // only Serializable goes through putSerializable. Any other class throws
                // UnsupportedOperationException on each call where this key is set. Example: a
                // null historyData takes the first branch, since Class.cast accepts null.
                if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                    __outBundle.putParcelable("historyData", (Parcelable) Parcelable.class.cast(historyData));
                } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                    __outBundle.putSerializable("historyData", (Serializable) Serializable.class.cast(historyData));
                } else {
                    throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Unset data objects are written as null through putSerializable, so the key
                // exists either way.
                __outBundle.putSerializable("historyData", null);
            }
            if (arguments.containsKey("historyBundleData")) {
                PurchasedBundleModel historyBundleData = (PurchasedBundleModel) arguments.get("historyBundleData");
                // Same choice of storage method as for historyData, applied to
                // PurchasedBundleModel.
                if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
                    __outBundle.putParcelable("historyBundleData", (Parcelable) Parcelable.class.cast(historyBundleData));
                } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
                    __outBundle.putSerializable("historyBundleData", (Serializable) Serializable.class.cast(historyBundleData));
                } else {
                    throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putSerializable("historyBundleData", null);
            }
            if (arguments.containsKey("prepareData")) {
                TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
                // Same choice of storage method as for historyData, applied to TicketPrepareData.
                if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
                    __outBundle.putParcelable("prepareData", (Parcelable) Parcelable.class.cast(prepareData));
                } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                    __outBundle.putSerializable("prepareData", (Serializable) Serializable.class.cast(prepareData));
                } else {
                    throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putSerializable("prepareData", null);
            }
            if (arguments.containsKey("journeyData")) {
                TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) arguments.get("journeyData");
                // Same choice of storage method as for historyData, applied to
                // TicketConfiguratorJourneyData.
                if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
                    __outBundle.putParcelable("journeyData", (Parcelable) Parcelable.class.cast(journeyData));
                } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
                    __outBundle.putSerializable("journeyData", (Serializable) Serializable.class.cast(journeyData));
                } else {
                    throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putSerializable("journeyData", null);
            }
            return __outBundle;
        }

        public boolean isShowTicketNavbar() {
            // Default of true, matching the value getArguments writes when showTicketNavbar is
            // unset.
            return arguments.containsKey("showTicketNavbar") ? (boolean) arguments.get("showTicketNavbar") : true;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setShowTicketNavbar(boolean showTicketNavbar) {
            this.arguments.put("showTicketNavbar", showTicketNavbar);
            return this;
        }

        @Nullable
        public String getCampaignId() {
            // HashMap.get returns null for an unset key, matching the null that getArguments
            // writes. Unset and set-to-null therefore read the same here, though equals tells them
            // apart.
            return (String) arguments.get("campaignId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setCampaignId(@Nullable String campaignId) {
            // A null value is stored as a real entry, so the key then counts as set for equals.
            this.arguments.put("campaignId", campaignId);
            return this;
        }

        public int getParent() {
            // Returns the stored value, or the same wallet home default that getArguments
            // applies.
            return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.nimWalletHomeFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setParent(int parent) {
            // Any int is accepted and replaces the wallet home default in both getParent and
            // getArguments.
            this.arguments.put("parent", parent);
            return this;
        }

        @Nullable
        public String getStartAction() {
            return (String) arguments.get("startAction");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setStartAction(@Nullable String startAction) {
            this.arguments.put("startAction", startAction);
            return this;
        }

        @Nullable
        public String getUri() {
            return (String) arguments.get("uri");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setUri(@Nullable String uri) {
            this.arguments.put("uri", uri);
            return this;
        }

        public boolean isShowTicketWithNavbar() {
            // Default false, matching the value getArguments writes; the same holds for
            // isNavigateToZonePicker below.
            return arguments.containsKey("showTicketWithNavbar") ? (boolean) arguments.get("showTicketWithNavbar") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setShowTicketWithNavbar(boolean showTicketWithNavbar) {
            this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
            return this;
        }

        public boolean isNavigateToZonePicker() {
            return arguments.containsKey("navigateToZonePicker") ? (boolean) arguments.get("navigateToZonePicker") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setNavigateToZonePicker(boolean navigateToZonePicker) {
            this.arguments.put("navigateToZonePicker", navigateToZonePicker);
            return this;
        }

        @Nullable
        public PurchasedTicketModel getHistoryData() {
            // Returns the stored reference itself, without copying it.
            return (PurchasedTicketModel) arguments.get("historyData");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setHistoryData(@Nullable PurchasedTicketModel historyData) {
            // Any PurchasedTicketModel is accepted here; whether its class can go into a Bundle is
            // checked only later, when getArguments runs.
            this.arguments.put("historyData", historyData);
            return this;
        }

        @Nullable
        public PurchasedBundleModel getHistoryBundleData() {
            return (PurchasedBundleModel) arguments.get("historyBundleData");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setHistoryBundleData(@Nullable PurchasedBundleModel historyBundleData) {
            this.arguments.put("historyBundleData", historyBundleData);
            return this;
        }

        @Nullable
        public TicketPrepareData getPrepareData() {
            return (TicketPrepareData) arguments.get("prepareData");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setPrepareData(@Nullable TicketPrepareData prepareData) {
            this.arguments.put("prepareData", prepareData);
            return this;
        }

        @Nullable
        public TicketConfiguratorJourneyData getJourneyData() {
            return (TicketConfiguratorJourneyData) arguments.get("journeyData");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NimUsedTicketsToTicketConfiguratorAction setJourneyData(@Nullable TicketConfiguratorJourneyData journeyData) {
            this.arguments.put("journeyData", journeyData);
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
            NimUsedTicketsToTicketConfiguratorAction that = (NimUsedTicketsToTicketConfiguratorAction) object;
            // Like the ticket action, each argument is compared by key presence and then by value,
            // with data objects compared through their own equals.
            if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
                return false;
            }
            if (isShowTicketNavbar() != that.isShowTicketNavbar()) {
                return false;
            }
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
            int result = 1;
            // Folds in the values as read, defaults included, in the same order equals checks
            // them, ending with the action id. For an action with nothing set, this first step
            // gives 31 * 1 + 1 = 32 from showTicketNavbar's default of true.
            result = 31 * result + (isShowTicketNavbar() ? 1 : 0);
            result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
            // The parent id is added as its plain int value, with overflow wrapping silently.
            result = 31 * result + getParent();
            result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
            result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
            result = 31 * result + (isShowTicketWithNavbar() ? 1 : 0);
            result = 31 * result + (isNavigateToZonePicker() ? 1 : 0);
            // Data objects add their own hashCode, or 0 when null, so setting one to null and
            // leaving it unset hash the same.
            result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
            result = 31 * result + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
            result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
            result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the values as read, so unset arguments show their defaults or null.
            return "ActionNimUsedTicketsWalletFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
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

        /**
         * Private, so instances come only from createUsedTicketsWalletAction, starting with no
         * argument stored.
         */
        private NimUsedTicketsToTicketConfiguratorAction() {
        }
    }
}
