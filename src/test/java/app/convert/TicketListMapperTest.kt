/*
 * Checks TicketListMapper, which turns the ticket sections of a deviation-subscription response
 * into ticket sections for the list. Dates are parsed like DateFormatter.parseDateInDefaultZone,
 * the holder's name is built from first and last name, and the icon is chosen from the ticket type
 * code. One malformed date fails the whole list.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse.TicketSection
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TicketListMapperTest {

    /**
     * Only validFrom varies. lastName is null to show how a missing last name is handled.
     */
    private fun item(validFrom: String) = TicketSection.TicketItem(
        name = "Day pass", validFromText = validFrom, validToText = "2024-05-07T08:00:00Z",
        firstName = "Ann", lastName = null, colorText = "#112233", ticketTypeCode = "Train", quantity = 2
    )

    /** The subscription list shows ticket sections with their tickets' dates, holder and icon. */
    @Test
    fun sectionsBecomeTicketSectionsWithParsedDates() {
        val sections = TicketListMapper().convert(
            DeviationSubscriptionListResponse(listOf(TicketSection("Tickets", "Yours", listOf(item("2024-05-06T08:00:00Z")))))
        )

        val ticket = sections.single().items.single()
        // Sections from this response are marked as ticket sections.
        assertEquals(true, sections.single().isTicketSection)
        // First name "Ann" with a null last name gives exactly "Ann", with nothing appended.
        assertEquals("Ann", ticket.fullName)
        assertEquals(DateFormatter.parseDateInDefaultZone("2024-05-06T08:00:00Z"), ticket.validFromDate)
        // ticketTypeCode "Train" selects the train transport icon.
        assertEquals(R.drawable.ic_transport_train, ticket.icon)
    }

    /** One ticket date that does not parse fails the whole list. */
    @Test(expected = IllegalArgumentException::class)
    fun unreadableDateFailsTheList() {
        // The section's other values are defaults and only the one item's validFrom is malformed,
        // yet convert must throw.
        TicketListMapper().convert(DeviationSubscriptionListResponse(listOf(TicketSection(items = listOf(item("2024-05-0xT08:00:00Z"))))))
    }
}
