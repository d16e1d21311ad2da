/*
 * Every entry point uses one unique WorkManager name per ticket, so cancelSync removes whatever
 * startImmediateSync or scheduleSync queued. The worker that runs is TicketFrontService itself:
 * the JOB_ID_KEY input picks the signed MTB action and KEY_TICKET_ID names the ticket.
 */
package se.tormevik.washington.ticket.sync

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.Date
import java.util.concurrent.TimeUnit
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Runs the signed MTB sync of one ticket through TicketFrontService (SYNC_SIGNED_MTB_NOW), now or
 * at a given time; one pending run per ticket.
 */
object SignedMtbSyncWorker {

    private fun workName(ticketId: String) = "signedMtbSync:$ticketId"

    @JvmStatic
    fun cancelSync(ticketId: String) {
        WorkManager.getInstance(ServiceLocator.appContext()).cancelUniqueWork(workName(ticketId))
    }

    @JvmStatic
    fun startImmediateSync(ticket: TicketViewModel) {
        // Takes the application context from ServiceLocator, so callers need no Context of their
        // own.
        enqueue(ServiceLocator.appContext(), ticket.id, 0L)
    }

    @JvmStatic
    fun scheduleSync(context: Context, ticket: TicketViewModel, time: Date) {
        // A time already past gives a negative delay, which is clamped to 0: a time 30 s ago runs
        // at once.
        enqueue(context, ticket.id, (time.time - TimeProvider.current().now().time).coerceAtLeast(0L))
    }

    private fun enqueue(context: Context, ticketId: String, delayMs: Long) {
        val data = Data.Builder()
            .putString(TicketFrontService.JOB_ID_KEY, TicketFrontService.ACTION_SYNC_SIGNED_MTB_NOW)
            .putString(TicketFrontService.KEY_TICKET_ID, ticketId)
            .build()
        val request = OneTimeWorkRequest.Builder(TicketFrontService::class.java)
            .setInputData(data)
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE lets a new immediate or scheduled request for the ticket supersede one that is
        // still waiting.
        WorkManager.getInstance(context).enqueueUniqueWork(workName(ticketId), ExistingWorkPolicy.REPLACE, request)
    }
}
