/*
 * Offers static factories for the navigation directions used from the inbox, each forwarding its
 * arguments unchanged to a GlobalNavDirections factory and returning the result. It maps the same
 * method names to the same GlobalNavDirections calls as InboxDirectionsFacade, but has no traffic
 * tracking or ticket configurator route. The methods keep no state, so they can be called in any
 * order.
 */
package se.tormevik.washington.inbox;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Only static methods, reached through the class name; the private constructor below rules out
 * instances.
 */
public class InboxNavigator {
    private InboxNavigator() {
        // no instances
    }

    /**
     * Each no-argument method returns the directions of the GlobalNavDirections factory it calls,
     * adding nothing.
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

    @NonNull
    public static GlobalNavDirections.MainAccountDirections registerDirections(int parent) {
        return GlobalNavDirections.mainAccount(parent);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(@NonNull StopDetailsInitialDataViewModel data) {
        return GlobalNavDirections.stopDetails(data);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections stopDirections(@NonNull String email, @NonNull RegisterReason reason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(email, reason);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(@NonNull Deviation deviation) {
        return GlobalNavDirections.deviationHistory(deviation);
    }

    /**
     * The five values keep their order; manifest and both titles may be null.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections ticketPaymentDirections(@NonNull OrganizationPaymentAccountViewModel purchase,
                                                                                                       @NonNull PurchaseType type,
                                                                                                       @Nullable BoBManifestResponse manifest,
                                                                                                       @Nullable String specificationTitle, @Nullable String fragmentTitle) {
        return GlobalNavDirections.organizationPaymentAccountForm(purchase, type, manifest, specificationTitle, fragmentTitle);
    }

    /**
     * Arguments keep their order; negativeAction and recycler are ints, while headline, message,
     * action and data may be null.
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
     * popTo precedes action and both are ints, so swapped arguments would compile but give
     * numberRegistration a different pair of ids.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections paymentDirections(int popTo, int action, @NonNull RegisterReason reason) {
        return GlobalNavDirections.numberRegistration(popTo, action, reason);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections uriDirections(@NonNull String uri) {
        return GlobalNavDirections.ticket(uri);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections zonePickerDirections(boolean offer, @Nullable String login, @Nullable String title) {
        return GlobalNavDirections.progressDialog(offer, login, title);
    }
}
