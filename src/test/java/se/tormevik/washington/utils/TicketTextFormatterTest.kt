/*
 * The texts depend on the clock, so a rule fixes the current time and every ticket in the test is
 * built relative to it. Each ticket is a StopDisruption with a purchase type, and the test runs
 * one case per type through the formatter's static text methods. The expected strings compare the
 * whole output, so the local time zone, the date formats and the wording all count. An empty
 * string means the formatter has no text for that case; the activation text falls back to a
 * generic line.
 */
package se.tormevik.washington.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.purchase.PurchaseType2
import se.tormevik.washington.data.model.purchase.TicketDuration
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.ValidityPeriod
import java.util.Date
import org.junit.Rule
import se.tormevik.washington.FixedTimeRule

/** Validity, activation and purchase-confirm texts of tickets and add-ons by purchase type. */
@RunWith(RobolectricTestRunner::class)
class TicketTextFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is one hour before the first expected clock time. Now plus one hour reads 12:00 local
     * time.
     */
    private val now = DateFormatter.parseDateInDefaultZone("2024-03-13T10:00:00Z") // 11:00 in Stockholm
    /**
     * One hour in milliseconds, for offsets from now.
     */
    private val hour = 3_600_000L

    /**
     * The clock is pinned at now, so "already started" and "starts later" stay the same on every
     * run.
     */
    @get:Rule
    val fixedTime = FixedTimeRule(now)

    /**
     * Hours times 3600, so the span is given in seconds.
     */
    private fun flexible(label: String?, hours: Long) =
        StopDisruption(PurchaseType2.FLEXIBLE, label = label, timeSpan = TicketDuration.TimeSpan(hours * 3600))

    @Test
    fun textsPerPurchaseTypeAndEmptyMeansFallBack() {
        // 25 hours after now: 12:00 local time on the next day.
        val end = Date(now.time + 25 * hour)
        // Activation opens one hour after now and closes at end, so the text gives both the start
        // and the activation time.
        val fixedLater = StopDisruption(PurchaseType2.FIXED, activationFrom = Date(now.time + hour), activationTo = end)
        assertEquals(
            "Valid from 13 March 2024 12:00 to 14 Mar 12:00, can be activated from 13 March 2024 12:00",
            TicketTextFormatter.getActivationDurationText(context, fixedLater, false)
        )
        // Activation now opened an hour ago, so the confirm text gives only the end time.
        val fixedStarted = fixedLater.copy(activationFrom = Date(now.time - hour))
        assertEquals("The ticket is valid until 14 Mar 12:00.", TicketTextFormatter.getPurchaseConfirmText(context, fixedStarted, false))

        // Two tickets of this type are counted into one sentence, each with the 3-day validity.
        val relative = StopDisruption(PurchaseType2.RELATIVE, validity = ValidityPeriod(3, ValidityPeriod.Unit.DAYS))
        assertEquals("2 tickets, each valid for 3 days", TicketTextFormatter.getTicketTypeText(context, relative, 2))

        // Flexible: 24 to 48 hours is "the next day", other lengths are described; no label falls back.
        assertEquals("Valid until 04:00 the day after activation", TicketTextFormatter.getActivationDurationText(context, flexible("04:00", 30), false))
        // 72 hours is outside the 24-to-48 band, so the text counts whole days: 72 / 24 = 3.
        assertEquals("Valid until 04:00, 3 days after activation", TicketTextFormatter.getActivationDurationText(context, flexible("04:00", 72), false))
        // Without a label the flexible ticket has no type text at all.
        assertEquals("", TicketTextFormatter.getTicketTypeText(context, flexible(null, 30), 1))
        assertEquals("Valid from activation", TicketTextFormatter.getActivationDurationText(context, flexible(null, 30), false))

        // A plain ticket type gives an empty type text, yet it still has an activation question.
        val ticket = StopDisruption(PurchaseType2.TICKET)
        assertEquals("", TicketTextFormatter.getTicketTypeText(context, ticket, 1))
        assertEquals("Do you want to activate the ticket now?", TicketTextFormatter.getActivationDialogMessage(context, ticket, true))
    }
}
