package se.tormevik.washington.ticket

import java.util.concurrent.TimeUnit

/** How long a ticket stays valid from its validFrom time when its end isn't given (one hour). */
object TicketValidity {
    private val VALIDITY_DURATION_MS = TimeUnit.HOURS.toMillis(1)

    @JvmStatic
    fun validityDuration(): Long = VALIDITY_DURATION_MS
}
