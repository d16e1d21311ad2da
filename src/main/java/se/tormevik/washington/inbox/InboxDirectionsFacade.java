/*
 * Builds the navigation directions used from the inbox fragment. Most static methods forward their
 * arguments unchanged to a GlobalNavDirections factory and return its result.
 * trafficTrackingSettingsDirections wraps a fixed action id, and toTicketConfigurator returns a
 * ToTicketConfiguratorDirections. That nested class keeps its arguments in a map keyed by argument
 * name, filled through chained setters, and turns them into a Bundle only when getArguments is
 * called, supplying a default for any key never set. Its equals, hashCode and toString read the
 * same ten arguments through the getters.
 */
package se.tormevik.washington.inbox;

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

/**
 * Every static method here only builds a directions object and keeps no state, so the calls can be
 * made in any order and none of them navigates by itself.
 */
public class InboxDirectionsFacade {
    private InboxDirectionsFacade() {
        // no instances
    }

    /**
     * The four no-argument methods return whatever the called GlobalNavDirections factory returns;
     * any arguments those routes carry are decided inside GlobalNavDirections, not here.
     */
    @NonNull
    public static NavDirections menuDirections() {
        return GlobalNavDirections.editCardNavigation();
    }

    @NonNull
    public static NavDirections homeDirections() {
        return GlobalNavDirections.downloadProgressDialog();
    }

    @NonNull
    public static NavDirections settingsDirections() {
        return GlobalNavDirections.vehicleOnMap();
    }

    @NonNull
    public static NavDirections ticketsDirections() {
        return GlobalNavDirections.paymentNavigation();
    }

    /**
     * parent goes through as a plain int with no check that it names a real destination id.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections registerDirections(int parent) {
        return GlobalNavDirections.mainAccount(parent);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(@NonNull StopDetailsInitialDataViewModel data) {
        return GlobalNavDirections.stopDetails(data);
    }

    /**
     * email and reason are forwarded in that order to receiptEmailRegistrationSuccess, without any
     * null check or validation of the address.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections stopDirections(@NonNull String email, @NonNull RegisterReason reason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(email, reason);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(@NonNull Deviation deviation) {
        return GlobalNavDirections.deviationHistory(deviation);
    }

    /**
     * All five values reach organizationPaymentAccountForm in the order they arrive; manifest and
     * both titles may be null, while purchase and type are marked non-null.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections ticketPaymentDirections(@NonNull OrganizationPaymentAccountViewModel purchase,
                                                                                                       @NonNull PurchaseType type,
                                                                                                       @Nullable BoBManifestResponse manifest,
                                                                                                       @Nullable String specificationTitle, @Nullable String fragmentTitle) {
        return GlobalNavDirections.organizationPaymentAccountForm(purchase, type, manifest, specificationTitle, fragmentTitle);
    }

    /**
     * The seven values pass through in order. negativeAction and recycler are primitive ints and
     * so can never be null, while headline, message, action and the optional data Bundle may be.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections campaignDirections(@Nullable String headline, @Nullable String message, @NonNull String positiveAction,
                                                                                 int negativeAction, @Nullable String action, @Nullable Bundle data,
                                                                                 int recycler) {
        return GlobalNavDirections.confirmDialog(headline, message, positiveAction, negativeAction, action, data, recycler);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections registerReasonDirections(int parent, @NonNull RegisterReason reason) {
        return GlobalNavDirections.receiptRegEmail(parent, reason);
    }

    /**
     * popTo comes before action and both are ints, so swapped arguments would still compile but
     * send a different pair of ids to numberRegistration.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections paymentDirections(int popTo, int action, @NonNull RegisterReason reason) {
        return GlobalNavDirections.numberRegistration(popTo, action, reason);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections uriDirections(@NonNull String uri) {
        return GlobalNavDirections.ticket(uri);
    }

    /**
     * offer is a primitive boolean, so only login and title can be null when they reach
     * progressDialog.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections zonePickerDirections(boolean offer, @Nullable String login, @Nullable String title) {
        return GlobalNavDirections.progressDialog(offer, login, title);
    }

    /**
     * Each call makes a new ToTicketConfiguratorDirections with nothing set, so getArguments on it
     * at once gives every default: null strings and models, false flags and
     * R.id.nimWalletHomeFragment as parent. Chain the setters on the result before its arguments
     * are read.
     */
    @NonNull
    public static ToTicketConfiguratorDirections toTicketConfigurator() {
        return new ToTicketConfiguratorDirections();
    }

    /**
     * ActionOnlyNavDirections carries only the action id, so this route passes no arguments to the
     * traffic tracking settings screen.
     */
    @NonNull
    public static NavDirections trafficTrackingSettingsDirections() {
        return new ActionOnlyNavDirections(R.id.action_inboxFragment_to_trafficTrackingSettingsFragment);
    }

    /**
     * Directions for the action from the inbox fragment to the ticket configurator fragment. Only
     * equals tells a key set to its default or to null apart from a key never set; the getters and
     * getArguments give the same result either way.
     */
    public static class ToTicketConfiguratorDirections implements NavDirections {
        /**
         * Raw map from argument name to boxed value. The key strings must match across the
         * setters, getters, equals, hashCode and getArguments, because a misspelt key would not
         * fail but would silently read the default.
         */
        private final HashMap values = new HashMap();


        @Nullable
        public String getCampaignId() {
            return (String) values.get("campaignId");
        }


        @Nullable
        public PurchasedBundleModel getHistoryBundleData() {
            return (PurchasedBundleModel) values.get("historyBundleData");
        }


        @Nullable
        public PurchasedTicketModel getHistoryData() {
            return (PurchasedTicketModel) values.get("historyData");
        }


        @Nullable
        public TicketConfiguratorJourneyData getJourneyData() {
            return (TicketConfiguratorJourneyData) values.get("journeyData");
        }


        public boolean isNavigateToZonePicker() {
            // False if the key was never set, as in getArguments.
            return values.containsKey("navigateToZonePicker") ? (Boolean) values.get("navigateToZonePicker") : false;
        }


        /**
         * Two instances are equal only if, for each key, they agree both on whether the key was
         * set and on the value the getter returns. For example, one built with
         * setParent(R.id.nimWalletHomeFragment) and one never given a parent have the same
         * getParent and the same hashCode, yet their containsKey results differ, so equals returns
         * false.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Compares exact classes rather than using instanceof, so an instance of a subclass
            // never equals an instance of this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToTicketConfiguratorDirections that = (ToTicketConfiguratorDirections) object;
            if (values.containsKey("campaignId") != that.values.containsKey("campaignId")) {
                return false;
            }
            // Strings and model objects compare with their own equals, and null matches only null.
            if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
                return false;
            }
            if (values.containsKey("parent") != that.values.containsKey("parent")) {
                return false;
            }
            // To reach this line, either both sides have parent or neither does. If neither has
            // it, both read the default.
            if (getParent() != that.getParent()) {
                return false;
            }
            if (values.containsKey("startAction") != that.values.containsKey("startAction")) {
                return false;
            }
            if (getStartAction() != null ? !getStartAction().equals(that.getStartAction()) : that.getStartAction() != null) {
                return false;
            }
            if (values.containsKey("uri") != that.values.containsKey("uri")) {
                return false;
            }
            if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
                return false;
            }
            if (values.containsKey("showTicketWithNavbar") != that.values.containsKey("showTicketWithNavbar")) {
                return false;
            }
            // Flags compare by value, an unset flag counting as false on both sides once the
            // presence check has passed.
            if (isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
                return false;
            }
            if (values.containsKey("navigateToZonePicker") != that.values.containsKey("navigateToZonePicker")) {
                return false;
            }
            if (isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
                return false;
            }
            if (values.containsKey("historyData") != that.values.containsKey("historyData")) {
                return false;
            }
            if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() != null) {
                return false;
            }
            if (values.containsKey("historyBundleData") != that.values.containsKey("historyBundleData")) {
                return false;
            }
            if (getHistoryBundleData() != null ? !getHistoryBundleData().equals(that.getHistoryBundleData()) : that.getHistoryBundleData() != null) {
                return false;
            }
            if (values.containsKey("prepareData") != that.values.containsKey("prepareData")) {
                return false;
            }
            if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() != null) {
                return false;
            }
            if (values.containsKey("journeyData") != that.values.containsKey("journeyData")) {
                return false;
            }
            if (getJourneyData() != null ? !getJourneyData().equals(that.getJourneyData()) : that.getJourneyData() != null) {
                return false;
            }
            // getActionId returns one constant for this class, so after the class check this
            // comparison can never fail.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }


        public int getParent() {
            // Until setParent has been called, the R.id.nimWalletHomeFragment that getArguments
            // falls back to.
            return values.containsKey("parent") ? (Integer) values.get("parent") : R.id.nimWalletHomeFragment;
        }


        @Nullable
        public TicketPrepareData getPrepareData() {
            return (TicketPrepareData) values.get("prepareData");
        }


        /**
         * Builds a new Bundle on each call and always writes all ten keys: the stored value when a
         * key was set, otherwise null for strings and models, false for the two flags and
         * R.id.nimWalletHomeFragment for parent. Because every key is present, the receiving side
         * cannot tell from the Bundle whether a value was set to null or left unset.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (values.containsKey("campaignId")) {
                String campaignId = (String) values.get("campaignId");
                __outBundle.putString("campaignId", campaignId);
            } else {
                __outBundle.putString("campaignId", null);
            }
            if (values.containsKey("parent")) {
                // Unboxes the stored Integer; only setParent puts this key and it takes a
                // primitive int, so the value is never null here.
                int parent = (Integer) values.get("parent");
                __outBundle.putInt("parent", parent);
            } else {
                __outBundle.putInt("parent", R.id.nimWalletHomeFragment);
            }
            if (values.containsKey("startAction")) {
                String startAction = (String) values.get("startAction");
                __outBundle.putString("startAction", startAction);
            } else {
                __outBundle.putString("startAction", null);
            }
            if (values.containsKey("uri")) {
                String uri = (String) values.get("uri");
                __outBundle.putString("uri", uri);
            } else {
                __outBundle.putString("uri", null);
            }
            if (values.containsKey("showTicketWithNavbar")) {
                // Unboxes the stored Boolean, which cannot be null because setShowTicketWithNavbar
                // takes a primitive.
                boolean showTicketWithNavbar = (Boolean) values.get("showTicketWithNavbar");
                __outBundle.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
            } else {
                __outBundle.putBoolean("showTicketWithNavbar", false);
            }
            if (values.containsKey("navigateToZonePicker")) {
                boolean navigateToZonePicker = (Boolean) values.get("navigateToZonePicker");
                __outBundle.putBoolean("navigateToZonePicker", navigateToZonePicker);
            } else {
                __outBundle.putBoolean("navigateToZonePicker", false);
            }
            if (values.containsKey("historyData")) {
                PurchasedTicketModel historyData = (PurchasedTicketModel) values.get("historyData");
                // Parcelable is tried first, and a null value also goes through putParcelable,
                // since casting null succeeds whatever the type. A model that is neither
                // Parcelable nor Serializable fails here, when the Bundle is built, not when
                // setHistoryData stored it.
                if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                    __outBundle.putParcelable("historyData", (Parcelable) Parcelable.class.cast(historyData));
                } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                    __outBundle.putSerializable("historyData", (Serializable) Serializable.class.cast(historyData));
                } else {
                    throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // An unset model is still written, as a null entry, so the key is present like the
                // unset strings above.
                __outBundle.putSerializable("historyData", null);
            }
            if (values.containsKey("historyBundleData")) {
                PurchasedBundleModel historyBundleData = (PurchasedBundleModel) values.get("historyBundleData");
                // Same Parcelable-then-Serializable choice as for historyData, with null again
                // taking the Parcelable branch.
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
            if (values.containsKey("prepareData")) {
                TicketPrepareData prepareData = (TicketPrepareData) values.get("prepareData");
                // prepareData follows the same order of checks, so a TicketPrepareData that
                // supports neither interface throws only once getArguments runs.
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
            if (values.containsKey("journeyData")) {
                TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) values.get("journeyData");
                // journeyData follows the same order of checks as the other three models.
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


        public boolean isShowTicketWithNavbar() {
            // Reads the same false default that getArguments writes when the flag was never set.
            return values.containsKey("showTicketWithNavbar") ? (Boolean) values.get("showTicketWithNavbar") : false;
        }


        @Override
        public int hashCode() {
            // Folds with a multiplier of 31, in the same field order as equals. Null objects count
            // as 0, and booleans count as 1 or 0. With campaignId null and parent 5, the first two
            // steps give 31*1+0 = 31, then 31*31+5 = 966. An unset parent or flag counts as its
            // default.
            int __result = 1;
            __result = 31 * __result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
            __result = 31 * __result + getParent();
            __result = 31 * __result + (getStartAction() != null ? getStartAction().hashCode() : 0);
            __result = 31 * __result + (getUri() != null ? getUri().hashCode() : 0);
            __result = 31 * __result + (isShowTicketWithNavbar() ? 1 : 0);
            __result = 31 * __result + (isNavigateToZonePicker() ? 1 : 0);
            __result = 31 * __result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
            __result = 31 * __result + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
            __result = 31 * __result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
            __result = 31 * __result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }


        @Nullable
        public String getStartAction() {
            return (String) values.get("startAction");
        }


        @Nullable
        public String getUri() {
            return (String) values.get("uri");
        }


        /**
         * Setters put into values and return this, so calls chain and change this same object
         * rather than a copy. Passing null still marks the key as set, which equals notices.
         */
        @NonNull
        public ToTicketConfiguratorDirections setCampaignId(@Nullable String campaignId) {
            this.values.put("campaignId", campaignId);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setHistoryBundleData(@Nullable PurchasedBundleModel historyBundleData) {
            this.values.put("historyBundleData", historyBundleData);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setHistoryData(@Nullable PurchasedTicketModel historyData) {
            this.values.put("historyData", historyData);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setJourneyData(@Nullable TicketConfiguratorJourneyData journeyData) {
            this.values.put("journeyData", journeyData);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setNavigateToZonePicker(boolean navigateToZonePicker) {
            // The boolean is autoboxed on the way in; getArguments and isNavigateToZonePicker
            // unbox it again.
            this.values.put("navigateToZonePicker", navigateToZonePicker);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setParent(int parent) {
            // Any int is stored without a check that it is a valid destination id; once set, it
            // replaces the R.id.nimWalletHomeFragment default.
            this.values.put("parent", parent);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setPrepareData(@Nullable TicketPrepareData prepareData) {
            this.values.put("prepareData", prepareData);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setShowTicketWithNavbar(boolean showTicketWithNavbar) {
            this.values.put("showTicketWithNavbar", showTicketWithNavbar);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setStartAction(@Nullable String startAction) {
            this.values.put("startAction", startAction);
            return this;
        }


        @NonNull
        public ToTicketConfiguratorDirections setUri(@Nullable String uri) {
            this.values.put("uri", uri);
            return this;
        }

        @Override
        public String toString() {
            // Calls the getters, so an unset parent or flag shows its default.
            return "ActionInboxFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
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

        /**
         * Private, so instances come only from the enclosing class, through toTicketConfigurator.
         */
        private ToTicketConfiguratorDirections() {
        }

        /**
         * Fixed action id: every instance targets the same action whatever its arguments, and
         * equals, hashCode and toString all include it.
         */
        @Override
        public int getActionId() {
            return R.id.action_inboxFragment_to_ticketConfiguratorFragment;
        }
    }
}
