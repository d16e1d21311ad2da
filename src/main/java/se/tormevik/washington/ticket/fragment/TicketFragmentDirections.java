/*
 * Collects the navigation directions a ticket details screen can request, as static factory
 * methods that each return a NavDirections object for a navigation controller to follow. The move
 * to the ticket zone screen is built here by the nested TicketDetailsToTicketZoneAction, which
 * keeps its single ticket id argument in a map and turns it into a Bundle on demand. The
 * brightness action carries only an action id. The remaining methods pass their parameters
 * unchanged to the shared GlobalNavDirections factories, so the argument rules for those
 * destinations live there.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.R;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketFragmentDirections {

    /**
     * Private, so callers cannot create instances and use only the static methods.
     */
    private TicketFragmentDirections() {
    }

    /**
     * Goes through the private constructor, which throws IllegalArgumentException on a null
     * ticketId, because the NonNull annotation alone is not checked at run time.
     */
    @NonNull
    public static TicketDetailsToTicketZoneAction toTicketZone(@NonNull String ticketId) {
        return new TicketDetailsToTicketZoneAction(ticketId);
    }

    /**
     * Passes all seven dialog parameters in the same order to GlobalNavDirections.confirmDialog;
     * the nullable ones may be null and are handed on as they are.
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
     * Hands the ticket id through to the global ticket destination without checking it here.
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
     * ActionOnlyNavDirections holds only the action id and supplies an empty argument Bundle, so
     * the brightness screen receives no values from here.
     */
    @NonNull
    public static NavDirections screenBrightnessAction() {
        return new ActionOnlyNavDirections(R.id.action_ticketDetailsFragment_to_screenBrightnessFragment);
    }

    /**
     * Passes the deviation object to the global deviation history destination.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationAction(
            @NonNull Deviation deviation
    ){
        return GlobalNavDirections.deviationHistory(deviation);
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
     * The stop details view model is handed on as the only argument.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(
            @NonNull StopDetailsInitialDataViewModel viewModel) {
        return GlobalNavDirections.stopDetails(
                viewModel);
    }

    /**
     * Returns the global direction as it is, adding no arguments.
     */
    @NonNull
    public static NavDirections vehicleOnMapAction(){
        return GlobalNavDirections.vehicleOnMap();
    }

    @NonNull
    public static NavDirections editCardNavigationAction(){
        return GlobalNavDirections.editCardNavigation();
    }

    /**
     * Passes the enabled flag, an optional title and an optional view model class name string to
     * the global progress dialog factory.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toggleAction(boolean enabled, @Nullable String progressTitle,
                                                                            @Nullable String viewModelClassName){
        return GlobalNavDirections.progressDialog(enabled, progressTitle, viewModelClassName);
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
                                                                 @Nullable String bobSubtitle){
        return GlobalNavDirections.organizationPaymentAccountForm(accountViewModel, purchaseType, bobManifestResponse,
                bobTitle, bobSubtitle);
    }

    /**
     * Returns the global main account direction built from the given parent int.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections ticketZoneAction(int parent){
        return GlobalNavDirections.mainAccount(parent);
    }

    /**
     * Returns the global payment navigation direction with no arguments.
     */
    @NonNull
    public static NavDirections emptyAction(){
        return GlobalNavDirections.paymentNavigation();
    }


    /**
     * Carries the ticket id to the ticket zone screen. Its constructor is private, so instances
     * come only from toTicketZone. The map holds a non-null ticketId from construction on.
     */
    public static class TicketDetailsToTicketZoneAction implements NavDirections {
        /**
         * Argument values keyed by argument name; getArguments uses the same names as Bundle keys.
         */
        private final HashMap arguments = new HashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            // Fixed action id for this move; equals and hashCode include it along with the ticket
            // id.
            return R.id.action_ticketDetailsFragment_to_ticketZoneFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so a caller changing it does not change this
            // action.
            Bundle __outBundle = new Bundle();
            // Always true, since the constructor stores the key and setTicketId can only replace
            // it with another non-null value.
            if (arguments.containsKey("ticketId")) {
                String ticketId = (String) arguments.get("ticketId");
                __outBundle.putString("ticketId", ticketId);
            }
            return __outBundle;
        }

        @NonNull
        public String getTicketId() {
            return (String) arguments.get("ticketId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDetailsToTicketZoneAction setTicketId(@NonNull String ticketId) {
            // Same null check as the constructor, so the stored ticketId stays non-null after any
            // update.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ticketId", ticketId);
            // Returns this instance so calls can be chained; the action itself changes, and its
            // hashCode changes with it.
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
            TicketDetailsToTicketZoneAction that = (TicketDetailsToTicketZoneAction) object;
            // Compares whether the key was set before comparing the value, then the action id.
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
            // Example: with ticket id hash h and action id a, the result is 31 * (31 * 1 + h) + a,
            // that is 961 + 31h + a, with int overflow wrapping silently.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // For ticket id T1 this gives
            // ActionTicketDetailsFragmentToTicketZoneFragment(actionId=<id>){ticketId=T1}.
            return "ActionTicketDetailsFragmentToTicketZoneFragment(actionId=" + getActionId() + "){"
                    + "ticketId=" + getTicketId()
                    + "}";
        }

        @SuppressWarnings("unchecked")
        private TicketDetailsToTicketZoneAction(@NonNull String ticketId) {
            // Throws before anything is stored, so no instance exists without a ticket id.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ticketId", ticketId);
        }
    }
}
