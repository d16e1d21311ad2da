package se.tormevik.washington.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Tells the open screens that a verified purchase has produced a ticket: the ticket and whether
 * it was one of several bought together. The verification answer carries one ticket, so after a
 * purchase of several the wallet syncs (MULTI_PURCHASE) to fetch the others.
 */
object VerificationNotifier {
    private val completedPurchase = MutableLiveData<Pair<TicketViewModel, Boolean>>()

    val purchaseCompleted: LiveData<Pair<TicketViewModel, Boolean>>
        get() = completedPurchase

    @JvmStatic
    fun show(ticket: TicketViewModel, multiPurchase: Boolean) {
        completedPurchase.postValue(Pair(ticket, multiPurchase))
        if (multiPurchase) TicketSyncScheduler.schedule(SyncTrigger.MULTI_PURCHASE)
    }
}

/**
 * The name the Swish purchase check uses for [VerificationNotifier].
 */
object StatusNotifier {
    @JvmStatic
    fun show(ticket: TicketViewModel, multiPurchase: Boolean) = VerificationNotifier.show(ticket, multiPurchase)
}
