/*
 * scheduleAccess turns the ticket's end date into a delay on the TimeProvider clock and queues one
 * run of this worker per ticket id. doWork then only logs the ticket id and hands a USED sync
 * request to TicketFrontService, so the sync itself runs there.
 */
package se.tormevik.washington.ticket.sync

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Date
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.Logger
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.storage.TicketFrontService

/**
 * When a ticket's validity ends, its state on the backend changes (it is used up): at that time
 * this worker starts a ticket sync (reason USED) so the wallet shows it among the used tickets.
 */
class ExternalTicketAccessBackgroundWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        Logger.debug(TAG, "Validity ended for ${inputData.getString(KEY_TICKET_ID)}, syncing")
        TicketFrontService.enqueueWork(
            TicketFrontService.ACTION_START_TICKET_SYNC,
            Data.Builder().putString(TicketFrontService.KEY_SYNC_REASON, SyncTrigger.USED.name).build()
        )
        // Success is reported once the request is queued; how the sync itself ends does not affect
        // it.
        return Result.success()
    }

    companion object {
        private val TAG = ExternalTicketAccessBackgroundWorker::class.java.simpleName
        private const val KEY_TICKET_ID = "ticketId"
        private const val KEY_ACCOUNT_ID = "accountId"

        @JvmStatic
        fun scheduleAccess(context: Context, endDate: Date, ticketId: String, accountId: String?) {
            // Example: an end date ten minutes after TimeProvider's current time gives a delay of
            // 600000 ms.
            val delayMs = endDate.time - TimeProvider.current().now().time
            // An end date at or before now schedules nothing, so no USED sync is started for that
            // ticket.
            if (delayMs <= 0) return
            val request = OneTimeWorkRequest.Builder(ExternalTicketAccessBackgroundWorker::class.java)
                .setInputData(Data.Builder().putString(KEY_TICKET_ID, ticketId).putString(KEY_ACCOUNT_ID, accountId).build())
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .build()
            // With REPLACE under a per-ticket name, scheduling the same ticket again drops its
            // earlier pending run, so only the latest end date fires.
            WorkManager.getInstance(context).enqueueUniqueWork("ticketAccess:$ticketId", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
