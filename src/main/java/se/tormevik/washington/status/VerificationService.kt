package se.tormevik.washington.status

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.Logger
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.net.PurchaseApi
import se.tormevik.washington.ticket.payment.PaymentStatus

/**
 * Checks purchases at the backend until they are settled: each check runs after its interval on a
 * background thread, asks the backend for the purchase's state and hands the answer to a
 * [PurchaseVerificationCallback], which adds the ticket, reports the failure or schedules the next
 * check. Checks are kept per payment session, so a settled session's checks can be dropped; a
 * dropped session is not checked again. A purchase still unsettled [GIVE_UP_MILLIS] after its first
 * check is given up: its outcome is unknown, which its payment types report to the purchase screen.
 */
class VerificationService(private val purchaseApi: () -> PurchaseApi) {

    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val jobs = ConcurrentHashMap<String, ScheduledFuture<*>>()
    private val references = ConcurrentHashMap<String, String>()
    private val started = ConcurrentHashMap<String, Long>()
    private val ended = ConcurrentHashMap.newKeySet<String>()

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
        if (isOver(sessionId, attempts, paymentTypes)) return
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
        if (isOver(sessionId, attempts, paymentTypes)) return
        schedule(sessionId, purchaseId, interval) { latch ->
            val callback = PurchaseVerificationCallback(
                VerificationJob.JobType.ADD_ON, sessionId, attempts, interval, purchaseId, ticketId,
                false, false, false, latch, paymentTypes
            )
            purchaseApi().verifyAddonPurchase(ticketId, paymentTypes, purchaseId, StatusCallbackAdapter(callback), sessionId)
        }
    }

    /**
     * Drops the pending checks of these sessions; a check under way no longer waits for its answer.
     */
    fun clearVerificationJobs(sessionIds: List<String>) {
        sessionIds.forEach { jobs.remove(it)?.cancel(true); references.remove(it); started.remove(it); ended.add(it) }
    }

    /**
     * Whether the session is not to be checked again: dropped (a check already under way asks for
     * its next one), or given up, which its payment types hear as an unknown outcome.
     */
    private fun isOver(sessionId: String?, attempts: Int, paymentTypes: List<PaymentConfig>): Boolean {
        val key = sessionId ?: NO_SESSION
        val now = TimeProvider.getInstance().now().time
        if (attempts == 0) {
            ended.remove(key)
            started[key] = now
        }
        if (key in ended) return true
        if (now - (started[key] ?: now) <= GIVE_UP_MILLIS) return false
        Logger.error(TAG, "The purchase of session $sessionId is not settled; giving up")
        clearVerificationJobs(listOf(key))
        Handler(Looper.getMainLooper()).post {
            paymentTypes.forEach { it.setPaymentStatus(PaymentStatus.UnknownPurchaseStatus(true)) }
        }
        return true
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
        /** As long as a Swish purchase is followed (SwishWorker). */
        private val GIVE_UP_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }
}
