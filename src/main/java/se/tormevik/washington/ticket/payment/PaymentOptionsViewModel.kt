/*
 * Carries the payment-options screen's events and keeps at most one attached PaymentCardOption.
 * Status, selected option and a bare signal are private EventLiveData instances that public
 * getters return. attachExtension stores the extension and runs it at once, and a confirmed
 * naming-save action runs it again. clearExtension drops it, and after that confirmations and
 * cancelPayment do nothing.
 */
package se.tormevik.washington.ticket.payment

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.EventLiveData
import se.tormevik.washington.configuration.PaymentCardOption
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.dialog.ActionViewModel

@StabilityInferred(parameters = 0)
class PaymentOptionsViewModel: ActionViewModel() {
    private val statusLiveData: EventLiveData<PaymentStatus> = EventLiveData()
    private val paymentOptionLiveData: EventLiveData<PaymentOption> = EventLiveData()
    private val signalLiveData: EventLiveData<Void?> = EventLiveData()

    /**
     * When null, onActionConfirmed and cancelPayment have no effect.
     */
    private var currentExtension: PaymentCardOption? = null

    val signal: EventLiveData<Void?> get() = signalLiveData
    val status: EventLiveData<PaymentStatus> get() = statusLiveData
    val selectedPaymentOption: EventLiveData<PaymentOption> get() = paymentOptionLiveData

    override fun onActionConfirmed(id: String) {
        when (id) {
            // Any other action id is ignored.
            namingSaveId -> currentExtension?.execute()
        }
    }

    override fun onActionCancelled(id: String) = Unit

    fun fireSignal() = signalLiveData.call()

    fun clearExtension() { currentExtension = null }

    /** The attached card payment is cancelled at the provider (its status then reports it). */
    fun cancelPayment() { currentExtension?.cancelPayment() }

    fun postStatus(status: PaymentStatus) = statusLiveData.postValue(status)

    fun postPaymentOption(paymentOption: PaymentOption) = paymentOptionLiveData.postValue(paymentOption)

    fun attachExtension(extension: PaymentCardOption) {
        // apply runs execute before the assignment, so if execute throws, the previous extension
        // stays attached.
        currentExtension = extension.apply { execute() }
    }

    companion object {
        /**
         * onActionConfirmed matches this string against the id the confirmed action reports.
         */
        const val namingSaveId = "payment Option Naming Save"
    }
}
