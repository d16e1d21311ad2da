package se.tormevik.washington.ticket

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The rules the wallet's lists and texts rest on: a ticket's state at a time (TicketHelpers.getStateAt)
 * and the validity text the wallet shows for an unused and an active ticket.
 */
@RunWith(RobolectricTestRunner::class)
class TicketRulesTest {

    private val now = Date(1_700_000_000_000L)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun at(minutes: Long) = Date(now.time + minutes * 60_000L)

    @After
    fun tearDown() = TimeProvider.getInstance().setFixedTime(null)

    @Test
    fun stateAtATime() {
        val unused = TicketViewModel("T1", activationTo = at(60))
        assertEquals(TicketStatus.UNUSED, unused.getStateAt(now))
        assertEquals(TicketStatus.EXPIRED, unused.getStateAt(at(61)))

        val active = TicketViewModel("T2", timeOfActivation = at(-5), validFrom = at(-5), validTo = at(70))
        assertEquals(TicketStatus.UNUSED, active.getStateAt(at(-6)))
        assertEquals(TicketStatus.ACTIVE, active.getStateAt(at(70)))
        assertEquals(TicketStatus.USED, active.getStateAt(at(71)))

        val blocked = TicketViewModel("T3", timeOfBlock = at(-1), timeOfActivation = at(-5), validFrom = at(-5), validTo = at(70))
        assertEquals(TicketStatus.BLOCKED, blocked.getStateAt(now))
    }

    @Test
    fun validityTexts() {
        TimeProvider.getInstance().setFixedTime(now)
        // An unused ticket tells until when it can be activated: within a week with time and month.
        val soon = at(60 * 24)
        assertEquals(
            context.getString(R.string.wallet_activation_expires, DateFormatter.formatDate(soon, "HH:mm d MMMM")),
            TicketViewModel("T1", activationTo = soon).getValidityText(context)
        )
        val later = at(60 * 24 * 30)
        assertEquals(
            context.getString(R.string.wallet_activation_expires, TicketDateFormatter.formatShortDateTime(later)),
            TicketViewModel("T1", activationTo = later).getValidityText(context)
        )
        // An active ticket tells how long it is left.
        val active = TicketViewModel("T2", timeOfActivation = at(-5), validFrom = at(-5), validTo = at(70))
        assertEquals(
            context.getString(R.string.ticket_remaining,
                TicketDateFormatter.formatRemaining(context, now.time, at(70).time, shortDay = false, compact = true)),
            active.getRemainingText(context)
        )
    }
}
