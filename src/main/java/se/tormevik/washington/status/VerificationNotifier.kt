package se.tormevik.washington.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Tells the open screens that a verified purchase has produced a ticket: the ticket and whether
 * it was one of several bought together.
 */
object VerificationNotifier {
    private val completedPurchase = MutableLiveData<Pair<TicketViewModel, Boolean>>()

    val purchaseCompleted: LiveData<Pair<TicketViewModel, Boolean>>
        get() = completedPurchase

    @JvmStatic
    fun show(ticket: TicketViewModel, multiPurchase: Boolean) {
        completedPurchase.postValue(Pair(ticket, multiPurchase))
    }
}

/**
 * The name the Swish purchase check uses for [VerificationNotifier].
 */
object StatusNotifier {
    @JvmStatic
    fun show(ticket: TicketViewModel, multiPurchase: Boolean) = VerificationNotifier.show(ticket, multiPurchase)
}
