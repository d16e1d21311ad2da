/*
 * Implements NavigationActions by turning app models into NavDirections built from
 * GlobalNavDirections. The payment, receipt and card directions start from a navigation action and
 * merge an args bundle into its arguments. The dialog, organization, progress and stop details
 * directions pass values straight to action factories. The confirm and log-out dialogs read the
 * platform OK string through ServiceLocator's application context, so that context must be
 * available before they are called. No state is kept between calls.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.PaymentArgs
import se.tormevik.washington.PaymentCardArgs
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.RouteViewModel
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

class NavigationActionsProvider : NavigationActions {

	override val emergencyUrlRes: Int = R.string.config_emergency_url

	override fun paymentDirections(
		payExPaymentOrderModel: PayExPaymentOrderModel,
		purchaseType: PurchaseType
	): NavDirections {
		// directions.arguments is the Bundle that the action carries. putAll adds the PaymentArgs
		// entries to it, so the destination finds the order model and purchase type there.
		val directions = GlobalNavDirections.paymentNavigation()
		directions.arguments.putAll(
			PaymentArgs.Builder(payExPaymentOrderModel, purchaseType)
				.build()
				.toBundle()
		)
		return directions
	}

	override fun dialogDirections(
		title: String?,
		message: String?,
		cancelable: Boolean,
		positiveActionString: String,
		dialogId: String?,
		negativeActionStringRes: Int,
		extraArgs: Bundle?,
		@LayoutRes layout: Int
	): NavDirections {
		// The factory takes its arguments in a different order from this method:
		// positiveActionString comes before negativeActionStringRes and dialogId. Cancelability is
		// set afterwards on the returned directions.
		return GlobalNavDirections.actionGlobalConfirmDialogFragment(
			title,
			message,
			positiveActionString,
			negativeActionStringRes,
			dialogId,
			extraArgs,
			layout
		)
			.setIsCancelable(cancelable)
	}

	/**
	 * This builds the same directions and arguments as paymentDirections, so a receipt request
	 * opens the payment navigation with the given order model and purchase type.
	 */
	override fun receiptDirections(
		payExPaymentOrderModel: PayExPaymentOrderModel,
		purchaseType: PurchaseType
	): NavDirections =
		GlobalNavDirections.paymentNavigation().also { directions ->
			directions.arguments.putAll(
				PaymentArgs.Builder(payExPaymentOrderModel, purchaseType)
					.build()
					.toBundle()
			)
		}

	/**
	 * The log-out dialog gets the fixed id "log out broadcast dialog id" and is not cancelable.
	 * confirmDialogDirections instead passes a null id and leaves cancelability at the factory's
	 * default. Both pass 0 for the negative action string and for the layout.
	 */
	override fun logOutDialogDirections(title: String?, messageDetails: String): NavDirections =
		GlobalNavDirections.actionGlobalConfirmDialogFragment(
			title,
			messageDetails,
			ServiceLocator.appContext().getString(
				android.R.string.ok
			),
			0,
			"log out broadcast dialog id",
			null,
			0
		)
			.setIsCancelable(false)

	/**
	 * Uses the same merge pattern as paymentDirections, but with the edit card navigation and a
	 * PaymentCardArgs bundle.
	 */
	override fun paymentCardDirections(paymentOptionCard: PaymentCardViewModel): NavDirections {
		val directions = GlobalNavDirections.editCardNavigation()
		directions.arguments.putAll(
			PaymentCardArgs.Builder(paymentOptionCard)
				.build()
				.toBundle()
		)
		return directions
	}

	/**
	 * The response and both bob values may be null, and they are forwarded unchanged.
	 */
	override fun organizationDirections(
		account: OrganizationPaymentAccountViewModel,
		purchaseType: PurchaseType,
		response: BoBManifestResponse?,
		bobOrganizationUrl: String?,
		bobPaymentAccountID: String?
	): NavDirections =
		GlobalNavDirections.actionGlobalOrganizationPaymentAccountFormFragment(
			account,
			purchaseType,
			response,
			bobOrganizationUrl,
			bobPaymentAccountID
		)

	override fun confirmDialogDirections(title: String?, messageDetails: String): NavDirections =
		GlobalNavDirections.actionGlobalConfirmDialogFragment(
			title,
			messageDetails,
			ServiceLocator.appContext().getString(
				android.R.string.ok
			),
			0,
			null,
			null,
			0
		)

	/**
	 * The return type is ProgressDialogDirections rather than plain NavDirections, so callers can
	 * still set its other options. cancelable and useFragmentResultListener are applied after
	 * progressDialog creates it.
	 */
	override fun fragmentResultDirections(
		welcomeStep: Boolean,
		title: String?,
		id: String,
		cancelable: Boolean,
		useFragmentResultListener: Boolean
	): GlobalNavDirections.ProgressDialogDirections =
		GlobalNavDirections.progressDialog(
			welcomeStep,
			title,
			id
		)
			.setCancelable(cancelable)
			.setUseFragmentResultListener(useFragmentResultListener)

	/**
	 * Packs every value into one StopDetailsInitialDataViewModel. The two nulls fill constructor
	 * slots that this method has no parameters for, and the loadRoutePoints suspend lambda is
	 * stored in the model as it is.
	 */
	override fun stopDetailsDirections(
		routeLinkId: String,
		targetSid: Int,
		stopName: String?,
		stopIndex: Int,
		startStopIndex: Int?,
		routeId: Int,
		section: RouteViewModel.Section?,
		lineId: String,
		loadRoutePoints: (suspend CoroutineScope.(String) -> List<List<RouteViewModel.Section.Point>>)?
	): GlobalNavDirections.StopDetailsDirections =
		GlobalNavDirections.actionGlobalStopDetailsFragment(
			StopDetailsInitialDataViewModel(
				routeLinkId,
				targetSid,
				stopName,
				stopIndex,
				startStopIndex,
				routeId,
				section,
				lineId,
				null,
				null,
				loadRoutePoints
			)
		)
}
