/*
 * Gathers static factories for app-wide destinations so account screens can reach them through one
 * class. Each factory passes its arguments unchanged to the matching GlobalNavDirections factory
 * and returns whatever that factory builds. No method keeps state, checks input or depends on
 * another, so calls may come in any order. MyAccountSplashFragmentDirections and
 * ResetPasswordNavActions repeat the same forwarding methods, so any change to a
 * GlobalNavDirections signature must be carried into all three classes.
 */
package se.tormevik.washington.account;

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

public class AccountNavFacade {

    /**
     * Private, so the class is never instantiated and serves only as a holder of static factories.
     */
    private AccountNavFacade() {
    }

    /**
     * Arguments reach confirmDialog by position. The four String parameters share one type, so
     * swapping any two still compiles but sends each text to the wrong slot. The nullability
     * annotations are hints only, and nothing here checks requiredText for null.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections createFragmentAction(@Nullable String firstText, @Nullable String secondText, @NonNull String requiredText, int firstValue, @Nullable String thirdText, @Nullable Bundle extras, int secondValue) {
        return GlobalNavDirections.confirmDialog(firstText, secondText, requiredText, firstValue, thirdText, extras, secondValue);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections createDeviationDirections(@NonNull Deviation deviation) {
        return GlobalNavDirections.deviationHistory(deviation);
    }

    /**
     * Takes no input; the destination and any default arguments come entirely from the delegated
     * factory.
     */
    @NonNull
    public static NavDirections createDefaultDirections() {
        return GlobalNavDirections.downloadProgressDialog();
    }

    /**
     * The int becomes the parent argument of mainAccount as given, with no range or validity check
     * here.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections createIntParentDirections(int parent) {
        return GlobalNavDirections.mainAccount(parent);
    }

    /**
     * firstId and secondId are both int, so their order must match numberRegistration's exactly; a
     * swap would compile without notice.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections createRegisterReasonDirections(int firstId, int secondId, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.numberRegistration(firstId, secondId, registerReason);
    }

    /**
     * manifestResponse and the two texts may be null and are handed on as they are, so any null
     * handling belongs to the delegated factory.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections createPaymentAccountDirections(@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType, @Nullable BoBManifestResponse manifestResponse, @Nullable String firstText, @Nullable String secondText) {
        return GlobalNavDirections.organizationPaymentAccountForm(viewModel, purchaseType, manifestResponse, firstText, secondText);
    }

    @NonNull
    public static NavDirections createHomeDirections() {
        return GlobalNavDirections.paymentNavigation();
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections createBooleanDirections(boolean flag, @Nullable String firstText, @Nullable String secondText) {
        return GlobalNavDirections.progressDialog(flag, firstText, secondText);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections createStringRegisterDirections(@NonNull String text, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(text, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections createIdRegisterDirections(int id, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptRegEmail(id, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections createStopDetailsDirections(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.stopDetails(initialData);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections createStringDirections(@NonNull String text) {
        return GlobalNavDirections.ticket(text);
    }

    @NonNull
    public static NavDirections createAccountDirections() {
        return GlobalNavDirections.vehicleOnMap();
    }
    
    @NonNull
    public static NavDirections createLoginDirections() {
        return GlobalNavDirections.editCardNavigation();
    }
}
