/*
 * Polls the status of a Swish purchase through WorkManager until a final result, a cancel or a
 * five-minute limit ends it. The companion's enqueue builds a one-time request and picks its delay
 * from the current WorkState; the request's input Data carries the session, state, token and
 * payment types. doWork reads that Data back, asks swishService to verify a ticket or an add-on,
 * and blocks on a latch until VerificationCallback answers or 30 seconds pass. The callback either
 * finishes the purchase and broadcasts a status, or calls enqueue again, so each run schedules the
 * next one. Two shared companion collections tie these together: pendingStates drops requests and
 * results older than the newest scheduled state, and cancelledSessions stops later runs of a
 * cancelled session.
 */
package se.tormevik.washington.swish.ticket

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.tormevik.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.DeviceCapabilities
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.WorkScheduler
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.data.model.BoBBundleResponse2
import se.tormevik.washington.data.model.PurchaseError
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.status.StatusCallbackAdapter
import se.tormevik.washington.status.StatusNotifier
import se.tormevik.washington.status.VerificationListener
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketModelConverter
import se.tormevik.washington.view.model.ErrorBody
import verification.model.VerifyStatusModel.VerifyStatus
import verification.model.VerifyPurchaseModel
import voucher.Voucher
import voucher.VoucherRequest
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.TimeUnit

/**
 * Each run makes one status request for one purchase session. The chain of runs continues through
 * VerificationCallback calling enqueue, not through WorkManager's own retry.
 */
class SwishWorker(
        context: Context,
        workerParams: WorkerParameters)
    : Worker(context, workerParams) {

    companion object {

        private val TAG = SwishWorker::class.java.simpleName
        /**
         * Measured from the startTime passed to enqueue, not from each run: once now minus
         * startTime exceeds 300000 ms, enqueue schedules nothing more.
         */
        private val GIVE_UP_MILLIS = TimeUnit.MINUTES.toMillis(5)

        private const val ACTION_GET_TICKET = "get_ticket"
        private const val ACTION_GET_ADDON = "get_addon"

        private const val KEY_ACTION = "action"
        private const val KEY_TRAVELLER_ID = "travellerId"
        private const val KEY_SESSION_ID = "sessionId"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_STATE = "state"
        private const val KEY_TOKEN = "token"
        private const val KEY_SHOULD_ACTIVATE = "shouldActivate"
        private const val KEY_TICKET_ID = "ticketId"
        private const val KEY_WORK_TAG = "workTag"
        private const val KEY_IS_MULTI_PURCHASE = "isMultiPurchase"
        private const val KEY_PAYMENT_TYPES = "paymentTypes"

        /**
         * Holds the newest WorkState scheduled per session id. enqueue reads it to drop requests
         * that are not newer, and onVerificationFinished reads it to drop results from older
         * states. Both collections are synchronized wrappers, so single reads and writes from
         * different threads stay consistent.
         */
        private val pendingStates = Collections.synchronizedMap(HashMap<String?, WorkState?>())
        /**
         * Session ids whose work was cancelled. doWork and the callback check it before acting,
         * and schedule removes an id so the session can be tracked again.
         */
        private val cancelledSessions = Collections.synchronizedList(mutableListOf<String?>())

        /**
         * Cancels by the session's work tag, the same tag added to every request and passed to the
         * service calls. It then marks the id, so a run that is already under way stops at its
         * next isCancelled check.
         */
        fun cancel(sessionId: String?) {
            Logger.info(TAG, "Cancelling work for sessionId: $sessionId")
            ServiceLocator.swishService.cancel(getWorkTag(sessionId))
            cancelledSessions.add(sessionId)
        }

        fun getState(sessionId: String?): WorkState? {
            return pendingStates[sessionId]
        }

        /**
         * Example: session "abc" gives "SwishWorker:abc", since TAG is the class's simple name; a
         * null id gives "SwishWorker:null".
         */
        fun getWorkTag(sessionId: String?): String {
            return "$TAG:$sessionId"
        }

        fun isCancelled(sessionId: String?): Boolean {
            return cancelledSessions.contains(sessionId)
        }

        /**
         * Follows a Swish ticket purchase, whose session is the ticket purchase id, until its
         * result arrives.
         */
        fun enqueue(ticketId: String?) =
            SwishTickets.sendPurchaseResult(null, ticketId, false, false, PaymentOptions.getEnabledTypes())

        /**
         * Entry point for starting a session. It first clears any earlier cancel mark for the id,
         * otherwise doWork would end at once. It then enqueues without forcing, so the state check
         * against pendingStates still applies.
         */
        fun schedule(
            context: Context,
            ticketId: String?,
            sessionId: String?,
            startTime: Long,
            state: WorkState?,
            travellerId: String?,
            token: String?,
            shouldActivate: Boolean,
            isMultiPurchase: Boolean,
            paymentTypes: List<PaymentConfig>
           ) {

            cancelledSessions.remove(sessionId)
            enqueue(
                context,
                ticketId,
                sessionId,
                startTime,
                state,
                travellerId,
                token,
                shouldActivate,
                false,
                isMultiPurchase,
                paymentTypes
            )
        }

        fun enqueue(
                context: Context,
                ticketId: String?,
                sessionId: String?,
                startTime: Long,
                state: WorkState?,
                travellerId: String?,
                token: String?,
                shouldActivate: Boolean,
                forceReschedule: Boolean,
                isMultiPurchase: Boolean,
                paymentTypes: List<PaymentConfig>
        ) {

            // Checked before any state logic, so both first schedules and retries stop once the
            // session is older than GIVE_UP_MILLIS. For example, startTime 0 and now 300001 ms
            // return here with nothing enqueued.
            if (TimeProvider.getInstance().now().time - startTime > GIVE_UP_MILLIS) {
                Logger.error(TAG, "Could not get swish purchase for tracking id: $sessionId status for five minutes. Giving up.")
                return
            }

            Logger.debug(TAG, "Swish purchase work, calculating trigger for state: $state")
            // Delay in seconds before the next run; -1 marks a null state and skips scheduling
            // below.
            val delaySecs = when(state) {
                WorkState.PENDING_SWISH_TOKEN -> {
                    Logger.info(TAG, "Scheduling standard ticket status call")
                    3
                }
                WorkState.PENDING_PAYMENT -> {
                    Logger.info(TAG, "Setting delay to five seconds")
                    5
                }
                WorkState.PENDING_TICKET -> {
                    // Fast polling applies only in the first 15 seconds after startTime: at 9 s
                    // elapsed the delay is 1 s, at 20 s it is 10 s.
                    if(TimeProvider.getInstance().now().time - startTime < TimeUnit.SECONDS.toMillis(15)) {
                        Logger.info(TAG, "Requesting swish purchase within initial aggressive period - running once per second")
                        1
                    } else {
                        Logger.info(TAG, "Setting execution window every ten seconds")
                        10
                    }
                }
                else -> {
                    Logger.error(TAG, "Trying to schedule a swish purchase work without state")
                    -1
                }
            }

            // Only non-null states reach this branch, which is why requireNotNull below cannot
            // fail.
            if (delaySecs >= 0) {

                // Skip states that are not newer than the one already scheduled, unless forced
                pendingStates[sessionId]?.let {
                    // Ordinals follow declaration order, so if PENDING_PAYMENT (1) is already
                    // recorded, a request for PENDING_SWISH_TOKEN (0) is dropped. An equal state
                    // is dropped too, which is why retries of the same state pass forceReschedule
                    // as true.
                    if (it.ordinal >= requireNotNull(state).ordinal && !forceReschedule) {
                        Logger.debug(TAG, "Asking for scheduling of an older state for id $sessionId, ignoring")
                        return
                    }
                }

                // Recorded before the request is built, so later enqueue calls and
                // onVerificationFinished compare against this state.
                pendingStates[sessionId] = state
                Logger.debug(TAG, (if (forceReschedule) "Rescheduling:" else "Scheduling:") + " work: $sessionId")

                val data = Data.Builder()
                // A null ticket id means a ticket purchase and any other value means an add-on to
                // that ticket; doWork branches on this action.
                data.putString(KEY_ACTION, if (ticketId == null) ACTION_GET_TICKET else ACTION_GET_ADDON)
                data.putString(KEY_TRAVELLER_ID, travellerId)
                data.putString(KEY_SESSION_ID, sessionId)
                data.putLong(KEY_START_TIME, startTime)
                // Stored as the enum name so doWork can turn it back with WorkState.valueOf.
                data.putString(KEY_STATE, "$state")
                data.putString(KEY_TOKEN, token)
                data.putBoolean(KEY_SHOULD_ACTIVATE, shouldActivate)
                data.putString(KEY_TICKET_ID, ticketId)
                data.putString(KEY_WORK_TAG, getWorkTag(sessionId))
                data.putBoolean(KEY_IS_MULTI_PURCHASE, isMultiPurchase)

                // Only the names are stored, since Data holds primitive and string values;
                // parsePaymentTypes maps them back.
                val paymentTypesData = paymentTypes.map { paymentConfig -> paymentConfig.name }.toTypedArray<String?>()
                data.putStringArray(KEY_PAYMENT_TYPES, paymentTypesData)

                // Runs wait for a connected network, so the actual wait can exceed delaySecs while
                // offline. The five-minute check still uses wall time from startTime.
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // Uses the same tag as cancel, so cancel(sessionId) also removes runs of this
                // session still waiting in the queue.
                val work = OneTimeWorkRequest.Builder(SwishWorker::class.java)
                    .setInputData(data.build())
                    .addTag(getWorkTag(sessionId))
                    .setInitialDelay(delaySecs.toLong(), TimeUnit.SECONDS)
                    .setConstraints(constraints)

                Logger.debug(TAG, "Enqueuing work with $delaySecs seconds delay")
                WorkScheduler.enqueue(context, work.build())
            }
        }
    }

    /**
     * Declaration order matters: enqueue and onVerificationFinished compare ordinals to decide
     * which stage is newer.
     */
    enum class WorkState {
        PENDING_SWISH_TOKEN,
        PENDING_PAYMENT,
        PENDING_TICKET
    }

    /**
     * Receives one verification result for one run, decides the next step and counts down the
     * run's latch so doWork can return. doWork fills the action slot with the ticket id, so
     * scheduleRetry passes that value on as the ticketId argument of enqueue.
     */
    class VerificationCallback(private val sessionId: String?,
                               private val state: WorkState?,
                               private val token: String?,
                               private val startTime: Long,
                               private val travellerId: String?,
                               private val action: String?,
                               private val shouldActivate: Boolean,
                               private val isMultiPurchase: Boolean,
                               private val latch: CountDownLatch,
                               private val paymentTypes: List<PaymentConfig>,
                               private val isAddon: Boolean
    ) :
        VerificationListener<VerifyPurchaseModel> {
        companion object {
            const val VERIFY_PURCHASE_NAME = "verify_purchase_name"
            const val NOTIFICATION_ID = 3
        }

        /**
         * Set by the first of onVerificationFailed or onVerificationFinished, and a later call of
         * either returns at once. One run therefore never schedules two follow-ups, for example
         * when the service replies after doWork has already failed the callback on a timeout.
         */
        private val answered = AtomicBoolean(false)


        /**
         * Re-enqueues the same state with forceReschedule true, which bypasses the not-newer check
         * in enqueue. The give-up check there still ends the chain after five minutes.
         */
        private fun scheduleRetry() {
            enqueue(
                ServiceLocator.applicationContext,
                action,
                sessionId,
                startTime,
                state,
                travellerId,
                token,
                shouldActivate,
                true,
                isMultiPurchase,
                paymentTypes
            )
        }

        /**
         * Does not set answered and schedules no retry. The latch is released first, so doWork
         * returns without waiting out its timeout.
         */
        override fun onUserLoggedOut() {
            Logger.debug(TAG, "onUserLoggedOut")
            latch.countDown()
            val logoutIntent = Intent()
            logoutIntent.action = "UserLoggedOut"
            ServiceLocator.applicationContext.sendBroadcast(logoutIntent)
        }

        override fun onVerificationFailed(error: ErrorBody?) {
            Logger.debug(TAG, "onVerificationFailed: $error")
            // Also reached from logError in doWork with a null error, so timeouts, interruptions
            // and a null session id all lead to a retry.
            if (!answered.compareAndSet(false, true)) return

            if (error != null) {
                val msg =
                    "Something went wrong when calling verification for work id: $sessionId. Error: $error"
                Logger.error(TAG, msg)
            }
            scheduleRetry()
            latch.countDown()
        }

        override fun onVerificationFinished(result: VerifyPurchaseModel) {
            Logger.debug(TAG, "onVerificationFinished")
            if (!answered.compareAndSet(false, true)) return

            // The voucher is applied before the staleness check, so even an ignored result updates
            // travel data.
            val voucher = result.bundle
            ServiceLocator.travelDataProvider.applyVoucher(VoucherRequest(voucher))

            val existing = getState(sessionId)
            Logger.info(TAG, "Existing state for current work is: $existing")

            // Acts only if the session is not cancelled and no newer state has been scheduled. A
            // callback made for PENDING_SWISH_TOKEN (0) is dropped once pendingStates holds
            // PENDING_PAYMENT (1). A null on either side lets the result through.
            if (!isCancelled(sessionId) && (existing == null || state == null || existing.ordinal <= state.ordinal)) {
                Logger.debug(TAG, "Newer or expected result, acting on it")
                when (result.status) {
                    VerifyStatus.CREATED -> {
                        // Cancelled first, so queued runs stop and later results for this session
                        // are ignored.
                        cancel(sessionId)
                        Logger.debug(TAG, "Purchase successful for creating/updating ticket")

                        result.ticketData?.let { ticketData ->
                            val ticketResponse = TicketModelConverter().convert(ticketData)
                            StatusNotifier.show(ticketResponse, isMultiPurchase)

                            // Only handle tickets of the logged in traveller, or tickets without traveller when logged out
                            val loggedIn = AccountSessionUtils.isLoggedIn()
                            // When logged in, only tickets of the same traveller are kept; when
                            // logged out, only tickets with no traveller id. Other tickets reach
                            // StatusNotifier above but are neither added nor broadcast.
                            if (loggedIn && ticketResponse.isSameTraveller || !loggedIn && ticketResponse.travellerId.isNullOrEmpty()) {
                                TicketManager.getInstance().addTicket(ticketResponse)

                                // The system notification needs both the app setting and the
                                // permission; the in-app status below is set either way.
                                if (ServiceLocator.notificationsManager.isEnabled() && DeviceCapabilities.hasNotificationPermission()) {
                                    val body: String = if (!isMultiPurchase && !ticketResponse.isXForY) {
                                        ServiceLocator.resources.getString(R.string.verified_purchase_status_description_success)
                                    } else {
                                        ServiceLocator.resources.getString(R.string.verified_purchase_status_description_success_multi_purchase)
                                    }
                                    val title: String = ServiceLocator.resources.getString(R.string.verified_purchase_status_header_success)
                                    ServiceLocator.notificationsManager.show(ticketResponse.id, title, body, VERIFY_PURCHASE_NAME, NOTIFICATION_ID)
                                }

                                val header: String = ServiceLocator.resources.getString(R.string.verified_purchase_status_header_success)
                                val body: String = if (!isMultiPurchase && !ticketResponse.isXForY) {
                                    ServiceLocator.resources.getString(R.string.verified_purchase_status_description_success)
                                } else {
                                    ServiceLocator.resources.getString(R.string.verified_purchase_status_description_success_multi_purchase)
                                }
                                // The success message also goes through setLastPurchaseError,
                                // followed by the same VERIFICATION_STATUS broadcast used for
                                // failures.
                                ServiceLocator.travelDataProvider.setLastPurchaseError(PurchaseError(header, body, ticketResponse.id, isMultiPurchase, isAddon, sessionId))
                                val intent = Intent("se.tormevik.washington.status.VERIFICATION_STATUS")
                                ServiceLocator.applicationContext.sendBroadcast(intent)
                            }
                        }
                    }
                    VerifyStatus.SUCCESS -> {
                        // A bundle purchase is done: its ticket comes with the bundle.
                        cancel(sessionId)
                        // A missing ticket id in the bundle becomes an empty string. With no
                        // purchaseBundle, the session is still cancelled but nothing is added or
                        // broadcast.
                        result.purchaseBundle?.let { purchaseBundle ->
                            TicketManager.getInstance().addTicket(
                                BoBBundleResponse2(purchaseBundle.bundle, purchaseBundle.ticketId ?: "")
                                    .toTicketViewModel(TicketManager.getInstance().lastMtbSyncTime)
                            )
                            ServiceLocator.applicationContext.sendBroadcast(Intent("se.tormevik.washington.status.VERIFICATION_STATUS"))
                        }
                    }
                    VerifyStatus.FAILED -> {
                        Logger.debug(TAG, "Purchase failed, triggering error for user")
                        if (!isCancelled(sessionId)) {
                            cancel(sessionId)
                            // The error is tagged with this session's id as purchaseId; a null
                            // purchaseErrorData passes null on.
                            ServiceLocator.travelDataProvider.setLastPurchaseError(result.purchaseErrorData?.copy(purchaseId = sessionId))
                            val intent = Intent("se.tormevik.washington.status.VERIFICATION_STATUS")
                            ServiceLocator.applicationContext.sendBroadcast(intent)
                        }
                    }
                    VerifyStatus.IN_PROGRESS,
                    VerifyStatus.INITIATED,
                    VerifyStatus.PENDING -> {
                        Logger.debug(TAG, "Status still pending for work id $sessionId, checking again later...")
                        // Retries the same state, forced, so the next run comes after that state's
                        // delay, for example 10 s for PENDING_TICKET once its first 15 s have
                        // passed.
                        scheduleRetry()
                    }
                    VerifyStatus.PAYMENT_PENDING -> {
                        Logger.debug(TAG, "Pending swish payment pending")
                        if (!isCancelled(sessionId)) {
                            // Sent only to this app's package with the payment data. The same
                            // value becomes the token of the next run, which moves the session to
                            // PENDING_PAYMENT.
                            val tokenIntent = Intent("tokenReceived")
                            tokenIntent.setPackage(ServiceLocator.applicationContext.packageName)
                            tokenIntent.putExtra("tokenData", result.paymentDataValue)
                            ServiceLocator.applicationContext.sendBroadcast(tokenIntent)
                            enqueue(
                                ServiceLocator.applicationContext,
                                action,
                                sessionId,
                                startTime,
                                WorkState.PENDING_PAYMENT,
                                travellerId,
                                result.paymentDataValue,
                                shouldActivate,
                                true,
                                isMultiPurchase,
                                paymentTypes
                            )
                        }
                    }
                    // No follow-up is enqueued for this status; the latch is still released below.
                    VerifyStatus.UNKNOWN -> {

                    }
                }
            } else {
                Logger.debug(TAG, "Obsolete result, ignoring")
            }
            // Reached for every status once this call has won the answered flag, obsolete results
            // included.
            latch.countDown()
        }
    }

    /**
     * Returns failure only for a missing action, a null session, a timeout or an interruption.
     * Cancelled sessions and traveller mismatches end with success and schedule nothing more.
     */
    override fun doWork(): Result {
        val sessionId = inputData.getString(KEY_SESSION_ID)
        val action = inputData.getString(KEY_ACTION)
        if (action == null || action.isEmpty()) {
            return Result.failure()
        }

        if (isCancelled(sessionId)) {
            Logger.debug(TAG, "Work no longer requested. Aborting work.")
            return Result.success()
        }

        val travellerId = inputData.getString(KEY_TRAVELLER_ID)
        val voucher: Voucher? = ServiceLocator.travelDataProvider.getVoucher()
        val currentTravellerId = voucher?.traveller?.id
        // Drops work started for a different traveller than the one now stored. A null stored id
        // matches only a null current traveller.
        if (travellerId != currentTravellerId) {
            Logger.info(TAG, "Ignoring work, since traveller id doesn't match")
            return Result.success()
        }

        val shouldActivate = inputData.getBoolean(KEY_SHOULD_ACTIVATE, false)
        val isMultiPurchase = inputData.getBoolean(KEY_IS_MULTI_PURCHASE, false)
        val token = inputData.getString(KEY_TOKEN)
        val timestamp = inputData.getLong(KEY_START_TIME, 0)
        val stateString = inputData.getString(KEY_STATE)
        val state = WorkState.valueOf(stateString ?: "")
        val ticketId = inputData.getString(KEY_TICKET_ID)

        val paymentTypes = parsePaymentTypes(inputData)
        // Counted down by the callback, including onUserLoggedOut. doWork blocks on it so the
        // Worker stays alive while the asynchronous service call runs.
        val latch = CountDownLatch(1)
        // The last argument marks add-on runs; the callback passes it into the PurchaseError built
        // on success.
        val callback = VerificationCallback(sessionId, state, token, timestamp, travellerId, ticketId, shouldActivate, isMultiPurchase, latch, paymentTypes, action == ACTION_GET_ADDON)

        Logger.info(TAG,
            "Running work to determine status of purchase work with tracking id: $sessionId")

        // Checked after the callback exists, so logError can route the failure into
        // onVerificationFailed, which schedules a retry under the null id.
        if (sessionId == null) {
            Logger.warning(TAG, "Trying to verify Swish purchase $action for with null sessionId")
            logError(callback, "Error")
            return Result.failure()
        }

        // An action other than these two starts no call and leaves the latch untouched, so the run
        // ends on the 30-second timeout.
        if (action == ACTION_GET_TICKET) {
            ServiceLocator.swishService.verifyPurchase(
                sessionId, paymentTypes, shouldActivate,
                StatusCallbackAdapter(callback),
                getWorkTag(sessionId)
            )
        } else if (action == ACTION_GET_ADDON)
        {
            ServiceLocator.swishService.verifyAddon(ticketId, paymentTypes, sessionId,
                StatusCallbackAdapter(callback), getWorkTag(sessionId)
            )
        }

        try {
            // Each run waits up to 30 seconds. On timeout, logError fails the callback, which
            // retries unless the service has already answered.
            if (!latch.await(30, TimeUnit.SECONDS)) {
                logError(callback, "Timeout")
                return Result.failure()
            }
        } catch (e: InterruptedException) {
            logError(callback, "Error")
            return Result.failure()
        }

        return Result.success()
    }

   /**
    * Names unknown to PaymentOptions.findByName are skipped and a missing array gives an empty
    * list. The remaining names keep their stored order.
    */
   private fun parsePaymentTypes(data: Data): List<PaymentConfig> {
        val paymentTypesArray = data.getStringArray(KEY_PAYMENT_TYPES)
        val paymentTypes = mutableListOf<PaymentConfig>()
        paymentTypesArray?.let {
            for(paymentTypeString in it) {
                PaymentOptions.findByName(paymentTypeString)?.let { paymentType ->
                    paymentTypes.add(paymentType)
                }
            }
        }
        return paymentTypes
    }

    /**
     * Routes local failures through the callback so they follow the same retry path as service
     * errors; the answered flag keeps this from acting twice.
     */
    private fun logError(callback: VerificationCallback, error: String) {
        Logger.error(TAG, "$error when verifying purchase")
        callback.onVerificationFailed(null)
    }
}
