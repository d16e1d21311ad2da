package se.tormevik.washington.data.model

import java.io.Serializable
import java.util.Date
import se.tormevik.washington.view.model.TicketViewModel

/**
 * A bundle in the wallet: the bundle as the backend sends it, the ticket id it was bought under and
 * whether the user has seen it. Stored by [BundleDao].
 */
data class BoBBundleResponse2(
    val bundle: BoBBundleResponse,
    val ticketId: String,
    val viewed: Boolean = false
) : Serializable {

    /** The offer the bundle was bought from; its code is the ticket id the bundle is loaded by. */
    fun offer(): Offer = Offer(ticketId)

    /** The bundle as a wallet ticket, stamped with the last signed-MTB sync. */
    fun toTicketViewModel(lastMtbSyncTime: Date?): TicketViewModel =
        BoBMarkers.toViewModel(this, null).also { it.lastMtbSyncTime = lastMtbSyncTime }

    data class Offer(private val code: String) : Serializable {
        fun code(): String = code
    }
}
