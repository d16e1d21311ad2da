/*
 * Maps each static method to one GlobalNavDirections factory. Arguments pass through unchanged and
 * in the same order, and the factory's directions are returned as they are. No state is kept and
 * nothing is validated here, so any checks on the @NonNull arguments are left to the factories.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Static-only holder; the private constructor blocks instances.
 */
public class SettingsNavigationOne {
	private SettingsNavigationOne() {
		// Private Ctor
	}

	/**
	 * Hands the dialog texts, request code, extras and destination id to
	 * GlobalNavDirections.confirmDialog.
	 */
	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections toExtendedTarget(
			@Nullable String title, @Nullable String message, 
			@NonNull String positiveText, int requestCode, @Nullable String negativeText, @Nullable Bundle extras, 
			int destinationId
	) {
		return GlobalNavDirections.confirmDialog(title, message, positiveText, requestCode, negativeText, extras, destinationId);
	}
	/**
	 * Wraps the deviation in deviation-history directions.
	 */
	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
			@NonNull Deviation deviation
	) {
		return GlobalNavDirections.deviationHistory(deviation);
	}
	/**
	 * Returns the download progress dialog directions; it takes no arguments.
	 */
	@NonNull
	public static NavDirections toStartDestination() {
		return GlobalNavDirections.downloadProgressDialog();
	}
	/**
	 * The pop target goes unchanged into the main-account directions.
	 */
	@NonNull
	public static GlobalNavDirections.MainAccountDirections toPopTarget(
			int popToDestination
	) {
		return GlobalNavDirections.mainAccount(popToDestination);
	}
	/**
	 * Forwards the pop target, request code and reason to the number-registration directions.
	 */
	@NonNull
	public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(
			int popToDestination, int requestCode, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.numberRegistration(popToDestination, requestCode, registerReason);
	}
	/**
	 * Forwards the view model, the purchase type and the optional manifest, reference and
	 * description to the payment-account form directions.
	 */
	@NonNull
	public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toPayment(
			@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType, 
			@Nullable BoBManifestResponse manifestResponse, @Nullable String reference, @Nullable String description
	) {
		return GlobalNavDirections.organizationPaymentAccountForm(viewModel, purchaseType, manifestResponse, reference, description);
	}
	/**
	 * Returns the payment navigation directions.
	 */
	@NonNull
	public static NavDirections toSettingsRoot() {
		return GlobalNavDirections.paymentNavigation();
	}
	/**
	 * Passes the cancelable flag and the optional title and message to the progress dialog
	 * directions.
	 */
	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections toFlaggedTarget(
			boolean cancelable, @Nullable String title, @Nullable String message
	) {
		return GlobalNavDirections.progressDialog(cancelable, title, message);
	}
	/**
	 * Builds the receipt-email success directions from the email and the reason.
	 */
	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterNumber(
			@NonNull String email, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.receiptEmailRegistrationSuccess(email, registerReason);
	}

	/**
	 * Forwards the pop target and reason to GlobalNavDirections.receiptRegEmail.
	 */
	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterId(
			int popToDestination, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.receiptRegEmail(popToDestination, registerReason);
	}
	/**
	 * Passes the initial data to the stop-details directions.
	 */
	@NonNull
	public static GlobalNavDirections.StopDetailsDirections toStopDetails(
			@NonNull StopDetailsInitialDataViewModel initialData
	) {
		return GlobalNavDirections.stopDetails(initialData);
	}
	/**
	 * The ticket id goes to GlobalNavDirections.ticket.
	 */
	@NonNull
	public static GlobalNavDirections.TicketDirections toNamedTarget(
			@NonNull String ticketId
	) {
		return GlobalNavDirections.ticket(ticketId);
	}
	/**
	 * Returns the vehicle-on-map directions.
	 */
	@NonNull
	public static NavDirections toMainTarget() {
		return GlobalNavDirections.vehicleOnMap();
	}
	/**
	 * Returns the edit-card navigation directions.
	 */
	@NonNull
	public static NavDirections toBackTarget() {
		return GlobalNavDirections.editCardNavigation();
	}

}
