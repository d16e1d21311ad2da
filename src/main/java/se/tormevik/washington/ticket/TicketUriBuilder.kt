package se.tormevik.washington.ticket

import android.net.Uri

/**
 * The URI that points at one ticket (the active-ticket shortcut carries it), and back.
 */
object TicketUriBuilder {
    private const val SCHEME = "washington"
    private const val HOST = "ticket"

    @JvmStatic
    fun buildUri(ticketId: String): Uri = Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(ticketId).build()

    @JvmStatic
    fun parseTicketId(uri: Uri): String? =
        if (uri.scheme == SCHEME && uri.host == HOST) uri.lastPathSegment?.takeIf { it.isNotEmpty() } else null
}
