/*
 * Runs ticket jobs in the background as a WorkManager worker, choosing each job by an action
 * string stored under JOB_ID_KEY in its input data. enqueueWork builds that data and queues a
 * one-time request, and doWork sends the action to a handler that calls the TicketManager
 * singleton. For waiting jobs, the worker registers itself as a TicketStorageListener, creates a
 * CountDownLatch, starts the operation, and blocks its thread until a listener callback counts the
 * latch down or a timeout passes. Each latch is created before its operation is started, so an
 * early callback still finds it.
 */
package se.tormevik.washington.ticket.storage

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketStorageListener
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.utils.TicketSyncPolicy
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class TicketFrontService(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), TicketStorageListener {

    /**
     * Shared by runTicketSync and clearAndResync with the two ticket-sync callbacks. It stays null
     * until one of those jobs runs, so a callback that arrives with no pending wait counts nothing
     * down.
     */
    private var ticketSyncLatch: CountDownLatch? = null
    /**
     * Created by triggerSignedMtbSync and counted down by either signed MTB callback.
     */
    private var signedMtbSyncLatch: CountDownLatch? = null
    /**
     * Created by triggerDeviceKeySync and counted down by either device key callback.
     */
    private var deviceKeySyncLatch: CountDownLatch? = null

    override fun doWork(): Result {
        val ticketManager = TicketManager.getInstance()

        // Every recognised action returns success, even when its sync timed out or was skipped.
        // Only a missing or unknown action returns failure, after logging the whole input data.
        when(inputData.getString(JOB_ID_KEY)) {
            ACTION_START_TICKET_SYNC -> {
                runTicketSync(ticketManager, inputData.getSyncReason(), inputData.getBoolean(IS_FULL_SYNC, false))
                return Result.success()
            }

            ACTION_CLEAR_CONNECTED_AND_START_SYNC -> {
                clearAndResync(ticketManager, inputData.getSyncReason(), inputData.getBoolean(IS_FULL_SYNC, false))
                return Result.success()
            }

            ACTION_DELETE_TICKET_DATABASE -> {
                return Result.success()
            }

            ACTION_TRIGGER_DEVICE_KEY_SYNC -> {
                triggerDeviceKeySync(ticketManager)
                return Result.success()
            }

            ACTION_SCHEDULE_DEVICE_KEY_SYNC -> {
                scheduleDeviceKeySync(ticketManager)
                return Result.success()
            }

            ACTION_SYNC_SIGNED_MTB_NOW -> {
                // A missing ticket id skips the job. An empty id gets through here and is rejected
                // inside triggerSignedMtbSync.
                inputData.getString(KEY_TICKET_ID)?.let {
                    triggerSignedMtbSync(ticketManager, it)
                }
                return Result.success()
            }

            ACTION_SCHEDULE_SIGNED_MTB_SYNC_ALL -> {
                scheduleSignedMtbSyncAll(ticketManager)
                return Result.success()
            }

            ACTION_UPDATE_TICKETS_VIEWED_STATE -> {
                // A parsable ticket state takes precedence: all tickets of that status are updated
                // and any ticket id is ignored. Otherwise a single non-empty ticket id is marked.
                // With neither, nothing happens and the result is still success.
                val ticketState = inputData.getTicketState()
                if (ticketState != null) {
                    markTicketsViewedState(ticketManager, ticketState)
                    return Result.success()
                }

                inputData.getString(KEY_TICKET_ID)?.takeIf { it.isNotEmpty() }?.let { markTicketViewed(ticketManager, it) }
                return Result.success()
            }

            else -> {
                Logger.error(TAG, "Unhandled action: $inputData")
                return Result.failure()
            }
        }
    }

    /**
     * Blocks the worker thread for at most SYNC_TIMEOUT_MS, which is 30 000 ms, waiting for one of
     * the ticket-sync callbacks.
     */
    private fun runTicketSync(ticketManager: TicketManager, syncReason: SyncTrigger?, isFullSync: Boolean) {
        if (syncReason == null) {
            Logger.report(TAG, "Requesting sync without specifying reason")
            return
        } else if (syncReason == SyncTrigger.PULL && !TicketSyncPolicy.isSyncNeeded()) {
            Logger.info(TAG, "No need for ticket sync.")
            return
        }

        Logger.debug(TAG, "Starting ticket sync")
        ticketManager.addListener(this)

        // Set before syncTickets is called, so a completion callback that fires during or right
        // after the call still releases the wait.
        ticketSyncLatch = CountDownLatch(1)

        ticketManager.syncTickets(false, reason = syncReason, isFullSync = isFullSync)

        Logger.debug(TAG, "Waiting for ticket sync to finish")
        try {
            // await returns false on timeout. The != true check also treats a null latch as a
            // timeout.
            if (ticketSyncLatch?.await(SYNC_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS) != true) {
                Logger.error(TAG, "Sync timed out")
            }
        } catch (e: InterruptedException) {
            Logger.exception(TAG, "Wait for sync completion interrupted", e)
        }
        Logger.debug(TAG, "Sync finished")
    }

    /**
     * Works like runTicketSync with the same 30 000 ms wait, but any non-null reason proceeds
     * without the policy check.
     */
    private fun clearAndResync(ticketManager: TicketManager, syncReason: SyncTrigger?, isFullSync: Boolean) {
        if (syncReason == null) {
            Logger.report(TAG, "Requesting sync without specifying reason")
            return
        }
        Logger.debug(TAG, "Starting removal of connected tickets and sync")
        ticketManager.addListener(this)

        ticketSyncLatch = CountDownLatch(1)

        ticketManager.clearConnectedTicketsAndSync(syncReason, isFullSync)

        Logger.debug(TAG, "Waiting for removal of connected tickets and sync")
        try {
            if (ticketSyncLatch?.await(SYNC_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS) != true) {
                Logger.error(TAG, "Sync timed out")
            }
        } catch (e: InterruptedException) {
            Logger.exception(TAG, "Wait for sync completion interrupted", e)
        }
        Logger.debug(TAG, "Sync finished")
    }

    /**
     * Either this callback or onTicketSyncCompleted releases the waiting thread. With a count of
     * one, the second callback to arrive has no further effect on the latch.
     */
    override fun onTicketSyncFinished(isFullSync: Boolean, isSuccess: Boolean, syncReason: SyncTrigger) {
        TicketManager.getInstance().let {
            Logger.debug(TAG, "onTicketSyncFinished")
            it.removeListener(this)
        }
        ticketSyncLatch?.countDown()
    }

    override fun onTicketSyncCompleted(errorBody: ErrorBody?, isFullSync: Boolean, syncReason: SyncTrigger) {
        TicketManager.getInstance().removeListener(this)
        ticketSyncLatch?.countDown()
    }

    /**
     * A signed MTB result, whether done or released, ends the wait in triggerSignedMtbSync.
     */
    override fun onSignedMtbSyncDone(ticketId: String) {
        unregisterOnThread()
        signedMtbSyncLatch?.countDown()
    }

    override fun onSignedMtbSyncReleased(ticketId: String) {
        unregisterOnThread()
        signedMtbSyncLatch?.countDown()
    }

    /**
     * Either device key callback ends the wait in triggerDeviceKeySync.
     */
    override fun onDeviceKeySynced() {
        unregisterOnThread()
        deviceKeySyncLatch?.countDown()
    }

    override fun onDeviceKeyReady() {
        unregisterOnThread()
        deviceKeySyncLatch?.countDown()
    }

    // Removes this listener from the ticket manager on a separate thread
    private fun unregisterOnThread() {
        // The latch is counted down right after this thread starts, so the listener may still be
        // registered for a short time after the worker resumes.
        Thread(Runnable {
            TicketManager.getInstance().removeListener(this)
        }).start()
    }

    /**
     * Requests the sync for all tickets and returns at once; nothing here waits for it.
     */
    private fun scheduleSignedMtbSyncAll(ticketManager: TicketManager) =
        ticketManager.scheduleSignedMtbSyncForAllTickets(false)

    private fun markTicketViewed(ticketManager: TicketManager, ticketId: String) {
        ticketManager.updateViewedState(ticketId)
        Logger.debug(TAG, "Viewed state updated for ticket $ticketId")
    }

    private fun markTicketsViewedState(ticketManager: TicketManager, ticketStatus: TicketStatus) {
        ticketManager.updateViewedStateForStatus(ticketStatus)
        Logger.debug(TAG, "Viewed state updated for $ticketStatus tickets")
    }

    /**
     * Waits up to DEVICE_KEY_TIMEOUT_MS, which is 45 000 ms. A fresh lockToken is passed both to
     * the start call and, on timeout, to the cancel call, which ties the cancel to the request
     * this worker began.
     */
    private fun triggerDeviceKeySync(ticketManager: TicketManager) {
        deviceKeySyncLatch = CountDownLatch(1)

        val lockToken = Any()
        ticketManager.addListener(this)
        ticketManager.startDeviceKeySync(lockToken)
        try {
            // A timeout cancels the request. An interrupt only logs and does not cancel.
            if (deviceKeySyncLatch?.await(DEVICE_KEY_TIMEOUT_MS, TimeUnit.MILLISECONDS) != true) {
                ticketManager.cancelDeviceKeySync(lockToken)
                Logger.error(TAG, "Device key sync timed out. We cancel the ongoing request in order to not block other important network messages")
            }
        } catch (e: InterruptedException) {
            Logger.exception(TAG, "Device key sync latch wait interrupted", e)
        }
    }

    /**
     * Only requests the sync with the current device key info and does not wait for it to finish.
     */
    private fun scheduleDeviceKeySync(ticketManager: TicketManager) =
        ticketManager.requestDeviceKeySync(
            ticketManager.getDeviceKeyInfo(),
            priority = false,
            showProgress = true,
            shouldSkip = true
        )

    private fun triggerSignedMtbSync(ticketManager: TicketManager, ticketId: String) {
        if (ticketId.isEmpty()) {
            Logger.warning(TAG, "Trigger signed mtb sync requested with empty ticket id")
            return
        }

        val ticketViewModel = ticketManager.getTicketViewModel(ticketId)
        // A ticket that is both borrowed and returned is skipped. When no view model is found,
        // this is false, so the sync still runs with isShared passed as false.
        val isCornerCase = ticketViewModel?.isBorrowed == true && ticketViewModel.isReturned()
        if (isCornerCase) {
            Logger.warning(TAG, "Trigger signed mtb sync requested with borrowed and returned ticket id: $ticketId")
            return
        }

        // Created before the listener is added and the sync is started, so a fast callback still
        // counts it down.
        signedMtbSyncLatch = CountDownLatch(1)

        val lockToken = Any()
        ticketManager.addListener(this)
        ticketManager.startSignedMtbSync(
            ticketId,
            ServiceLocator.getRegistrationIdentity(),
            ticketViewModel?.isShared() == true,
            lockToken
        )
        try {
            // Reuses the device key timeout of 45 000 ms. On expiry, the same lockToken cancels
            // the sync this call started.
            if (signedMtbSyncLatch?.await(DEVICE_KEY_TIMEOUT_MS, TimeUnit.MILLISECONDS) != true) {
                ticketManager.cancelSignedMtbSync(lockToken)
                Logger.debug(TAG, "Sign mtb sync for ticket $ticketId timed out. We cancel the ongoing request in order to not block other important network messages")
            }
        } catch (e: InterruptedException) {
            Logger.exception(TAG, "Sign mtb sync latch wait interrupted", e)
        }
    }

    /**
     * Both helpers return null when the key is absent. What an unrecognised value becomes depends
     * on fromValue and fromName.
     */
    private fun Data.getTicketState(): TicketStatus? = getString(KEY_TICKET_STATE)?.let { TicketStatus.fromValue(it) }
    private fun Data.getSyncReason(): SyncTrigger? = getString(KEY_SYNC_REASON)?.let { SyncTrigger.fromName(it) }

    companion object {
        private val TAG = TicketFrontService::class.java.simpleName

        /**
         * The input-data key under which enqueueWork stores the action string that doWork switches
         * on.
         */
        const val JOB_ID_KEY = "JOB_ID"

        const val ACTION_START_TICKET_SYNC = "se.tormevik.washington.START_TICKET_SYNC"
        const val ACTION_SCHEDULE_SIGNED_MTB_SYNC_ALL = "se.tormevik.washington.SCHEDULE_SIGNED_MTB_SYNC_ALL_TICKETS"
        const val ACTION_SCHEDULE_DEVICE_KEY_SYNC = "se.tormevik.washington.SCHEDULE_DEVICE_KEY_SYNC"
        const val ACTION_TRIGGER_DEVICE_KEY_SYNC = "se.tormevik.washington.TRIGGER_DEVICE_KEY_SYNC"
        const val ACTION_DELETE_TICKET_DATABASE = "se.tormevik.washington.DELETE_TICKET_DATABASE"
        const val ACTION_CLEAR_CONNECTED_AND_START_SYNC = "se.tormevik.washington.CLEAR_CONNECTED_AND_START_SYNC"
        const val ACTION_SYNC_SIGNED_MTB_NOW = "se.tormevik.washington.SYNC_SIGNED_MTB_NOW"
        const val ACTION_UPDATE_TICKETS_VIEWED_STATE = "se.tormevik.washingtion.UPDATE_TICKETS_VIEWED_STATE"
        const val IS_FULL_SYNC = "isFullSync"
        const val KEY_TICKET_ID = "ticketId"
        const val KEY_TICKET_STATE = "ticketState"
        const val KEY_SYNC_REASON = "syncReason"

        /**
         * Declared as an Int in milliseconds and converted with toLong where it is passed to
         * await.
         */
        const val SYNC_TIMEOUT_MS = 30000

        private const val DEVICE_KEY_TIMEOUT_MS: Long = 45000

        /**
         * The id is written after putAll, so it replaces any JOB_ID_KEY already present in data.
         * Each call enqueues a new one-time request with no uniqueness, so repeated calls can
         * queue the same action more than once.
         */
        fun enqueueWork(id: String, data: Data = Data.EMPTY) {
            val workManager = WorkManager.getInstance(ServiceLocator.getAppContext())
            val workerParams = Data.Builder()
                .putAll(data)
                .putString(JOB_ID_KEY, id)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(TicketFrontService::class.java)
                .setInputData(workerParams)
                .build()

            workManager.enqueue(workRequest)
        }
    }
}
