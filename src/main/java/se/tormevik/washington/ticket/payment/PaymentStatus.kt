/*
 * Lists the states of a payment flow, which are posted through PaymentOptionsViewModel.postStatus.
 * States with no payload are singleton objects, and states with data are data classes that compare
 * by their values. Because the class is sealed, a when over it can cover every case without an
 * else branch, and all states are Serializable.
 */
package se.tormevik.washington.ticket.payment

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel

@StabilityInferred(parameters = 1)
sealed class PaymentStatus: Serializable {
    @StabilityInferred(parameters = 1)
    object Idle: PaymentStatus()

    @StabilityInferred(parameters = 1)
    object Cancelled: PaymentStatus()

    @StabilityInferred(parameters = 1)
    object Dismissed: PaymentStatus()

    @StabilityInferred(parameters = 0)
    data class PurchaseComplete(val ticket: TicketViewModel?, val isGiven: Boolean): PaymentStatus()

    @StabilityInferred(parameters = 1)
    data class PurchaseInitiated(val showProgressDialog: Boolean): PaymentStatus()

    @StabilityInferred(parameters = 1)
    object Processing: PaymentStatus()

    @StabilityInferred(parameters = 1)
    object Completed: PaymentStatus()

    @StabilityInferred(parameters = 0)
    data class Error(val error: ErrorBody?): PaymentStatus()

    @StabilityInferred(parameters = 1)
    data class UnknownPurchaseStatus(val showUnknownPurchaseStatusDialog: Boolean): PaymentStatus()

    @StabilityInferred(parameters = 1)
    object Failed: PaymentStatus()
}
