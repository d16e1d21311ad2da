/*
 * ServiceLocator.navigationActions() hands out one lazily created NavigationActionsProvider typed
 * as this interface, so callers depend only on these signatures. Each method maps its arguments to
 * a directions value, and most return plain NavDirections. The progress-dialog and stop-details
 * builders instead return concrete GlobalNavDirections types.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.RouteViewModel

/**
 * The navigation the app-wide parts (payment types, dialogs, stop details) start without knowing
 * the screens: [NavigationActionsProvider] builds the directions.
 */
interface NavigationActions {
    val emergencyUrlRes: Int

    /**
     * Takes the same order model and purchase type as receiptDirections, so one payment can feed
     * both builders.
     */
    fun paymentDirections(payExPaymentOrderModel: PayExPaymentOrderModel, purchaseType: PurchaseType): NavDirections

    /**
     * The positive action arrives as a ready String, while the negative action is an Int resource
     * id; layout must be a layout resource per its annotation.
     */
    fun dialogDirections(
        title: String?,
        message: String?,
        cancelable: Boolean,
        positiveActionString: String,
        dialogId: String?,
        negativeActionStringRes: Int,
        extraArgs: Bundle?,
        @LayoutRes layout: Int
    ): NavDirections

    fun receiptDirections(payExPaymentOrderModel: PayExPaymentOrderModel, purchaseType: PurchaseType): NavDirections

    fun logOutDialogDirections(title: String?, messageDetails: String): NavDirections

    fun paymentCardDirections(paymentOptionCard: PaymentCardViewModel): NavDirections

    /**
     * The last three arguments are nullable, so implementations must accept them absent.
     */
    fun organizationDirections(
        account: OrganizationPaymentAccountViewModel,
        purchaseType: PurchaseType,
        response: BoBManifestResponse?,
        bobOrganizationUrl: String?,
        bobPaymentAccountID: String?
    ): NavDirections

    fun confirmDialogDirections(title: String?, messageDetails: String): NavDirections

    fun fragmentResultDirections(
        welcomeStep: Boolean,
        title: String?,
        id: String,
        cancelable: Boolean,
        useFragmentResultListener: Boolean
    ): GlobalNavDirections.ProgressDialogDirections

    /**
     * stopIndex is required but startStopIndex may be null; loadRoutePoints, when given, is a
     * suspend function that takes a String and returns nested lists of route points.
     */
    fun stopDetailsDirections(
        routeLinkId: String,
        targetSid: Int,
        stopName: String?,
        stopIndex: Int,
        startStopIndex: Int?,
        routeId: Int,
        section: RouteViewModel.Section?,
        lineId: String,
        loadRoutePoints: (suspend CoroutineScope.(String) -> List<List<RouteViewModel.Section.Point>>)?
    ): GlobalNavDirections.StopDetailsDirections
}
