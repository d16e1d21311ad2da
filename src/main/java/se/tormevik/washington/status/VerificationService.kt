package se.tormevik.washington.status

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.net.PurchaseApi

/**
 * Checks purchases at the backend until they are settled: each check runs after its interval on a
 * background thread, asks the backend for the purchase's state and hands the answer to a
 * [PurchaseVerificationCallback], which adds the ticket, reports the failure or schedules the next
 * check. Checks are kept per payment session, so a settled session's checks can be dropped.
 */
class VerificationService(private val purchaseApi: () -> PurchaseApi) {

    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val jobs = ConcurrentHashMap<String, ScheduledFuture<*>>()
    private val references = ConcurrentHashMap<String, String>()

    /**
     * Checks a ticket purchase after [interval] ms. [checkOnly]: the ticket is not activated when
     * it is issued.
     */
    fun scheduleCheck(
        context: Context,
        sessionId: String?,
        attempts: Int,
        interval: Long,
        purchaseId: String?,
        checkOnly: Boolean,
        multiPurchase: Boolean,
        forceRefresh: Boolean,
        paymentTypes: List<PaymentConfig>
    ) {
        if (purchaseId == null) {
            Logger.error(TAG, "No purchase id to check for session $sessionId")
            return
        }
        schedule(sessionId, purchaseId, interval) { latch ->
            val callback = PurchaseVerificationCallback(
                VerificationJob.JobType.CHECK_PURCHASE, sessionId, attempts, interval, purchaseId, null,
                checkOnly, multiPurchase, forceRefresh, latch, paymentTypes
            )
            purchaseApi().verifyPurchase(purchaseId, paymentTypes, !checkOnly, StatusCallbackAdapter(callback), sessionId)
        }
    }

    /**
     * Checks an add-on bought for [ticketId] after [interval] ms.
     */
    fun scheduleTicket(
        context: Context,
        ticketId: String,
        sessionId: String?,
        purchaseId: String?,
        interval: Long,
        attempts: Int,
        paymentTypes: List<PaymentConfig>
    ) {
        schedule(sessionId, purchaseId, interval) { latch ->
            val callback = PurchaseVerificationCallback(
                VerificationJob.JobType.ADD_ON, sessionId, attempts, interval, purchaseId, ticketId,
                false, false, false, latch, paymentTypes
            )
            purchaseApi().verifyAddonPurchase(ticketId, paymentTypes, purchaseId, StatusCallbackAdapter(callback), sessionId)
        }
    }

    /**
     * Drops the pending checks of these sessions.
     */
    fun clearVerificationJobs(sessionIds: List<String>) {
        sessionIds.forEach { jobs.remove(it)?.cancel(false); references.remove(it) }
    }

    /**
     * The purchases still being checked (the wallet's purchases in progress): their payment
     * references by payment session.
     */
    fun pendingPurchases(): Map<String, String> =
        jobs.filterValues { !it.isDone }.keys.mapNotNull { key -> references[key]?.let { key to it } }.toMap()

    private fun schedule(sessionId: String?, purchaseId: String?, interval: Long, check: (CountDownLatch) -> Unit) {
        val key = sessionId ?: NO_SESSION
        purchaseId?.let { references[key] = it }
        val future = executor.schedule({
            val latch = CountDownLatch(1)
            check(latch)
            // The answer comes through the callback; the next check waits for it.
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Logger.error(TAG, "No answer to the purchase check of session $sessionId")
            }
        }, interval.coerceAtLeast(0), TimeUnit.MILLISECONDS)
        jobs[key] = future
    }

    companion object {
        private val TAG = VerificationService::class.java.simpleName
        private const val NO_SESSION = ""
        private const val TIMEOUT_SECONDS = 30L
    }
}
