/*
 * Works out when each ticket's signed mtb should be fetched again, and either fetches it straight
 * away or leaves the timing to SignedMtbSyncWorker. startBundleSync and startTicketSync launch
 * fetches in the app scope and store each job under a caller-supplied request object, so a new
 * request with the same key cancels the old job. Results go only to the single SyncListener.
 * getNextSyncTime turns the mtb expiry and the ticket's offset list into one date, and
 * scheduleTicketSync and scheduleAllAztecSyncs use that date to schedule the work.
 */
package se.tormevik.washington.ticket.sync

import android.content.Context
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.data.MtbDataModel
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.storage.TicketStore
import se.tormevik.washington.view.model.TicketViewModel
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class AztecSyncScheduler(
        private val ticketStorageFront: TicketStore
) {
  private var listener: SyncListener? = null
  /**
   * Jobs are keyed by the request object. An entry stays in the map after its job finishes; only
   * cancelJob removes it.
   */
  private val jobsByRequest = ConcurrentHashMap<Any, Job>()


  interface SyncListener {
    fun onSyncFinished(id: String, silent: Boolean)

    fun onSignedMtbReceived(id: String, fromBundle: Boolean, mtb: MtbDataModel, patterns: List<TicketPatternDataModel>?)

  }

  companion object {
    private val LOG_TAG = AztecSyncScheduler::class.java.simpleName
    private const val MIN_SYNC_INTERVAL_MS = 60_000L
    private const val MILLIS_PER_SECOND = 1_000
  }

  fun cancelJob(request: Any?) {
    jobsByRequest[request]?.cancel()
    jobsByRequest.remove(request)
  }

  fun cancelSignedMtbSync(ticketId: String) {
    SignedMtbSyncWorker.cancelSync(ticketId)
  }

  fun startBundleSync(bundleId: String, requestObject: Any) {
    // Cancelling first means a superseded fetch for the same request key stops before the new job
    // replaces it in the map.
    jobsByRequest[requestObject]?.cancel()

    jobsByRequest[requestObject] =
        ServiceLocator.appScope().launch {
          val bundleResult = ServiceLocator.ticketRepository().getSignedMtbBundle(this, bundleId)
          bundleResult.handleData(
              { error, _ -> listener?.onSyncFinished(bundleId, error.isSilent()) },
              { bundle ->
                when (val response = bundle.signedMtbs.firstOrNull()) {
                  null -> {
                    listener?.onSyncFinished(bundleId, true)
                  }
                  else -> {
                    listener?.onSignedMtbReceived(bundleId, true, response,
                                                  response.patterns)
                  }
                }
              }
          )
        }
  }

  fun startTicketSync(ticketId: String, requestObject: Any) {
    jobsByRequest[requestObject]?.cancel()

    jobsByRequest[requestObject] =
        ServiceLocator.appScope().launch {
          val result = ServiceLocator.ticketRepository().getSignedMtb(this, ticketId)
          result.handleData(
              { error, _ -> listener?.onSyncFinished(ticketId, error.isSilent()) },
              { signedMtbResult -> listener?.onSignedMtbReceived(ticketId, false, signedMtbResult.signedMtb, signedMtbResult.patterns) }
          )
        }
  }

  @VisibleForTesting
  fun getNextSyncTime(ticket: TicketViewModel, now: Date, alignWithRounds: Boolean, syncWhenIntervalsHavePassed: Boolean): Date? {
    Logger.d(LOG_TAG, "Getting next aztec sync time for ticket with id " + ticket.id)

    if (ticket.getStateAt() != TicketStatus.ACTIVE) {
      Logger.d(LOG_TAG, "The ticket is no longer active - Not syncing")
      return null
    }
    val expirationTime: Date? = ticket.mtbExpiry
    val ticketExpirationTime: Date? = ticket.validTo
    if (expirationTime == null) {
      Logger.d(LOG_TAG, "No mtb expiration date so scheduling mtb/pattern sync ASAP")
      return now
    }
    if (ticketExpirationTime == null) {
      Logger.e(LOG_TAG, "Ticket validity end time is null for ticket " + ticket.id + ", not scheduling sync")
      return null
    }
    // If the ticket's validity ends before the mtb expires, the current mtb already covers the
    // ticket, so no refresh is needed.
    if (ticketExpirationTime.before(expirationTime)) {
      Logger.d(LOG_TAG, "No need to update mtb, it expires after the ticket's validity time")
      return null
    }
    val syncOffsets: List<Int>? = ticket.mtbZones
    if (syncOffsets == null || syncOffsets.isEmpty()) {
      Logger.e(LOG_TAG, "No update schedule found for ticket $ticket")
      return null
    }
    try {
      Logger.d(LOG_TAG, "now: $now") } catch (e: AssertionError) {
    }
    Logger.d(LOG_TAG, "expiration time: $expirationTime")

    var nextSync: Date? = null
    var firstSyncCandidate: Date? = null
    // Each offset is a number of seconds before the mtb expiration time
    for (offset in syncOffsets) {
      // Offsets are seconds before expiry and are tried in list order. With expiry 12:00:00 and
      // offsets [300, 60], the candidates are 11:55:00 and then 11:59:00.
      val syncCandidate = Date(expirationTime.time - (offset * MILLIS_PER_SECOND))
      if (firstSyncCandidate == null) firstSyncCandidate = syncCandidate

      Logger.d(LOG_TAG, "sync candidate: $syncCandidate")

      if (syncCandidate.before(now)) {
        Logger.d(LOG_TAG, "sync candidate is before now so skip")
        continue
      }

      Logger.d(LOG_TAG, "sync candidate is now or later - picking it")

      // With alignment, a candidate that is still upcoming is used only if it is the first one. If
      // an earlier round was missed, the sync happens now. Example: at 11:56 with offsets [300,
      // 60], 11:59 is picked, which is not the first candidate, so 11:56 is returned.
      nextSync = if (alignWithRounds) {
        // The identity check works because firstSyncCandidate holds the same Date object as the
        // first syncCandidate.
        if (syncCandidate === firstSyncCandidate) syncCandidate
        else now
      } else syncCandidate
      break
    }
    // Every candidate was before now, so the flag decides between syncing immediately and
    // stopping.
    if (nextSync == null) {
      if (syncWhenIntervalsHavePassed) {
        Logger.d(LOG_TAG, "Aztec sync intervals have passed - Returning sync time NOW")
        nextSync = now
      } else {
        Logger.d(LOG_TAG, "Aztec sync intervals have passed - Not syncing")
        nextSync = null
      }
    }
    Logger.d(LOG_TAG, "Sync time: $nextSync")
    return nextSync
  }

  private fun scheduleTicketSyncs(context: Context, tickets: List<TicketViewModel>, now: Date, syncNow: Boolean) {
    var activeTickets = 0
    for (ticket in tickets) {
      // Lent tickets, and borrowed tickets that have expired, get no sync at all.
      if (!ticket.isLent && !(ticket.isBorrowed && ticket.isExpired)) {
        var nextSyncTime: Date?
        try {
          nextSyncTime = getNextSyncTime(ticket, now, true, true)
        } catch (e: IllegalArgumentException) {
          Logger.w(LOG_TAG, "Can't schedule sync for ticket, can't retrieve sync time: " + ticket.id, e)
          continue
        }

        if (nextSyncTime != null) {
          activeTickets++
          if (now == nextSyncTime && syncNow) {
            SignedMtbSyncWorker.startImmediateSync(ticket)
            continue
          }
          SignedMtbSyncWorker.scheduleSync(context, ticket, nextSyncTime)
          continue
        }

        Logger.d(LOG_TAG, "Not scheduling more automatic syncs for ticket with id " + ticket.id)
      }
    }

    Logger.d(LOG_TAG, "Scheduled $activeTickets aztec syncs")
  }

  fun scheduleTicketSync(context: Context, now: Date, ticket: TicketViewModel, syncNow: Boolean, alignWithRounds: Boolean, syncWhenIntervalsHavePassed: Boolean) {
    if (ticket.isLent) return

    if (syncNow) {
      SignedMtbSyncWorker.startImmediateSync(ticket)
      Logger.d(LOG_TAG, "Instant mtb sync triggered for ticket with id " + ticket.id)
      return
    }

    val previousSyncTime = ticket.lastMtbSyncTime
    // A last sync time later than now is cleared, so that it cannot push the minimum-interval
    // postponement below into the future.
    if (previousSyncTime != null && previousSyncTime.after(now)) {
      ticket.lastMtbSyncTime = null
    }

    var nextSyncDate: Date? = null
    try {
      nextSyncDate = getNextSyncTime(ticket, now, alignWithRounds, syncWhenIntervalsHavePassed)
    } catch (e: IllegalArgumentException) {
      Logger.w(LOG_TAG, "Can't schedule sync for ticket, can't retrieve sync time: " + ticket.id, e)
    }

    if (nextSyncDate != null) {
      val lastSyncTime = ticket.lastMtbSyncTime
      // Keeps syncs at least 60 s apart. With a last sync at 12:00:00 and a next sync at 12:00:30,
      // the method recurses with now set to 12:01:00 and syncNow false. Because getNextSyncTime
      // returns null or a date no earlier than now, the second call passes this check.
      if (lastSyncTime != null && nextSyncDate.time < lastSyncTime.time + MIN_SYNC_INTERVAL_MS) {
        Logger.d(LOG_TAG, "Postponing sync since it hasn't gone long enough since last time")
        scheduleTicketSync(context, Date(lastSyncTime.time + MIN_SYNC_INTERVAL_MS), ticket, false, alignWithRounds, syncWhenIntervalsHavePassed)
      } else {
        SignedMtbSyncWorker.scheduleSync(context, ticket, nextSyncDate)
      }
    } else {
      Logger.d(LOG_TAG, "Not scheduling more automatic syncs for ticket with id " + ticket.id)
    }
  }

  fun scheduleAllAztecSyncs(now: Date, createdNow: Boolean) {
    Logger.d(LOG_TAG, "Scheduling aztec syncs")

    ServiceLocator.appScope().launch {
      // The storage query already limits tickets to ACTIVE. The filter below also drops lent and
      // expired tickets before scheduling.
      val tickets = ticketStorageFront.getTicketsInState(TicketStatus.ACTIVE)

      val syncingTickets = tickets.filter {
        !it.isLent && !it.isExpired
      }
      // createdNow is passed through as syncNow, so only this path can trigger immediate syncs for
      // the whole list.
      scheduleTicketSyncs(ServiceLocator.context, syncingTickets, now, createdNow)
    }
  }

  /**
   * Only one listener is kept; setting a new one replaces it, and null detaches it so fetch
   * results are dropped.
   */
  fun setListener(listener: SyncListener?) {
    this.listener = listener
  }

}
