/*
 * Converts a hand-built TicketProposalResponse and checks the summary. It checks the group ids and
 * order, product ids, circle centres, the trip flag and the ticket pattern colours.
 */
package se.tormevik.washington.data.model.purchase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.TravelAreaCircle

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TicketProposalsConverterTest {

    /**
     * Each proposal has only a left colour; its right side is left unset.
     */
    private fun proposal(product: String, circle: TravelAreaCircle? = null) = TicketProposal(
        priceDetails = PriceDetails(
            productId = CaseInsensitiveId(product),
            ticketPattern = PriceDetails.TicketPattern(left = listOf("#111111"))
        ),
        circle = circle
    )

    /** Ticket proposals for a trip are grouped per part of the trip; empty groups are dropped. */
    @Test
    fun groupsProposalsAndDropsEmptyGroups() {
        val response = TicketProposalResponse(
            proposalGroups = listOf(
                TicketProposalResponse.ProposalGroup(
                    "from",
                    listOf(
                        proposal("single", TravelAreaCircle(TravelAreaCircle.Center(55.6, 13.0), 500.0, true)),
                        proposal("day", TravelAreaCircle(TravelAreaCircle.Center(55.6, null), 500.0, null))
                    )
                ),
                TicketProposalResponse.ProposalGroup("via", emptyList()),
                TicketProposalResponse.ProposalGroup(null, listOf(proposal("zone")))
            )
        )

        val summary = TicketProposalsConverter().convert(response)

        // The empty "via" group is dropped, and the group with a null id is kept under "".
        assertEquals(listOf("from", ""), summary.groupIds)
        val from = summary.proposals("from")
        // "SINGLE" matches the "single" product, so these ids compare without regard to case.
        assertEquals(listOf(CaseInsensitiveId("SINGLE"), CaseInsensitiveId("day")), from.map { it.productId })
        assertEquals(Coordinate(55.6, 13.0), from[0].center)
        // The first circle has both coordinates and isTrip true, so it gives a centre and a trip
        // flag.
        assertEquals(true, from[0].isTrip)
        // A null longitude gives no centre, and a null isTrip reads as false.
        assertNull(from[1].center)
        assertEquals(false, from[1].isTrip)
        assertEquals(listOf("#111111"), from[0].leftColor)
        // A pattern with no right list gives an empty right colour list, not null.
        assertEquals(emptyList<String>(), from[0].rightColor)
    }
}
