/*
 * Reads the from, via and to locations and the offer id from a deep link's query parameters once,
 * at construction, and exposes the offer id and presence flags.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.net.Uri

class TicketDeepLink(uri: Uri) {

    private val fromLocation: String? = uri.getQueryParameter(QUERY_KEY_FROM_LOC)
    private val toLocation: String? = uri.getQueryParameter(QUERY_KEY_TO_LOC)
    private val viaLocation: String? = uri.getQueryParameter(QUERY_KEY_VIA_LOC)
    val offerId: String? = uri.getQueryParameter(QUERY_KEY_OFFER_ID)

    @JvmField val hasFromLocation: Boolean = fromLocation != null
    @JvmField val hasToLocation: Boolean = toLocation != null
    @JvmField val hasViaLocation: Boolean = viaLocation != null
    @JvmField val hasOfferId: Boolean = offerId != null

    companion object {
        private const val QUERY_KEY_FROM_LOC = "fromLoc"
        private const val QUERY_KEY_TO_LOC = "toLoc"
        private const val QUERY_KEY_VIA_LOC = "viaLoc"
        private const val QUERY_KEY_OFFER_ID = "offerId"
    }
}
