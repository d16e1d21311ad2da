package se.tormevik.washington.swish.ticket

import android.content.Intent
import android.net.Uri
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.injection.ServiceLocator

/**
 * Starts the Swish app for a payment and follows the purchase at the backend through
 * [SwishWorker]: first waiting for the Swish token, then for the payment, then for the ticket.
 *
 * A ticket purchase is followed by its session (purchase) id alone; an add-on purchase by the
 * purchase id and the ticket it is bought for.
 */
object SwishTickets {

    private const val SWISH_PACKAGE_NAME = "se.bankgirot.swish"
    private const val SWISH_SCHEME = "swish"
    private const val CALLBACK_URL = "washington://swish"

    @JvmStatic
    fun getSwishPackageName(): String = SWISH_PACKAGE_NAME

    /**
     * The intent that opens the Swish app with a payment request. [tokenId] is the request token,
     * or a whole swish:// URL from the backend. No intent without a token.
     */
    fun buildIntent(
        tokenId: String?,
        ticketId: String?,
        isAutoRenewal: Boolean = false,
        hasAddon: Boolean = false,
        paymentTypes: List<PaymentConfig>
    ): Intent? = buildIntent(tokenId, ticketId, null, paymentTypes)

    fun buildIntent(
        tokenId: String?,
        ticketId: String?,
        addonId: String?,
        paymentTypes: List<PaymentConfig>
    ): Intent? {
        if (tokenId.isNullOrEmpty()) return null
        val uri = if (tokenId.startsWith("$SWISH_SCHEME:")) {
            Uri.parse(tokenId)
        } else {
            Uri.Builder()
                .scheme(SWISH_SCHEME)
                .authority("paymentrequest")
                .appendQueryParameter("token", tokenId)
                .appendQueryParameter("callbackurl", CALLBACK_URL)
                .build()
        }
        return Intent(Intent.ACTION_VIEW, uri).setPackage(SWISH_PACKAGE_NAME)
    }

    /**
     * A ticket purchase has started: wait for its Swish token.
     */
    fun purchaseTicket(
        purchaseId: String?,
        ticketId: String?,
        isAutoRenewal: Boolean,
        hasAddon: Boolean,
        paymentTypes: List<PaymentConfig>
    ) = follow(null, purchaseId ?: ticketId, SwishWorker.WorkState.PENDING_SWISH_TOKEN, null, paymentTypes)

    /**
     * An add-on purchase has started: wait for its Swish token.
     */
    fun purchaseAddon(purchaseId: String?, ticketId: String?, paymentTypes: List<PaymentConfig>) =
        follow(ticketId, purchaseId, SwishWorker.WorkState.PENDING_SWISH_TOKEN, null, paymentTypes)

    /**
     * The Swish app has the payment request: wait for the payment.
     */
    fun sendTicketPurchase(
        purchaseId: String?,
        ticketId: String?,
        token: String?,
        isAutoRenewal: Boolean,
        hasAddon: Boolean,
        paymentTypes: List<PaymentConfig>
    ) = follow(null, purchaseId ?: ticketId, SwishWorker.WorkState.PENDING_PAYMENT, token, paymentTypes)

    fun sendAddonPurchase(purchaseId: String?, ticketId: String?, token: String?, paymentTypes: List<PaymentConfig>) =
        follow(ticketId, purchaseId, SwishWorker.WorkState.PENDING_PAYMENT, token, paymentTypes)

    /**
     * Swish reported the payment done: wait for the ticket (or add-on).
     */
    fun sendPurchaseResult(
        addonId: String?,
        ticketId: String?,
        isAutoRenewal: Boolean,
        hasAddon: Boolean,
        paymentTypes: List<PaymentConfig>
    ) = if (addonId != null) {
        follow(ticketId, addonId, SwishWorker.WorkState.PENDING_TICKET, null, paymentTypes)
    } else {
        follow(null, ticketId, SwishWorker.WorkState.PENDING_TICKET, null, paymentTypes)
    }

    private fun follow(
        addonTicketId: String?,
        sessionId: String?,
        state: SwishWorker.WorkState,
        token: String?,
        paymentTypes: List<PaymentConfig>
    ) {
        SwishWorker.schedule(
            ServiceLocator.applicationContext,
            addonTicketId,
            sessionId,
            TimeProvider.getInstance().now().time,
            state,
            ServiceLocator.travelDataProvider.getVoucher()?.traveller?.id,
            token,
            false,
            false,
            paymentTypes
        )
    }
}
