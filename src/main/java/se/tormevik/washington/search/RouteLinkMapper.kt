package se.tormevik.washington.search

import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.view.model.RouteLinkViewModel

/** The route links a journey card shows. */
object RouteLinkMapper {

    /**
     * Walks that follow each other (e.g. to a stop and on to a platform) become one walk, from the
     * first one's departure to the last one's arrival; rides stay as they are.
     */
    @JvmStatic
    fun mapRouteLinks(links: List<RouteLinkViewModel>): List<RouteLinkViewModel> =
        links.fold(mutableListOf()) { out, link ->
            val previous = out.lastOrNull()
            if (previous != null && previous.leg.ticketType == TicketType.Walk && link.leg.ticketType == TicketType.Walk) {
                out[out.size - 1] = previous.copy(arrival = link.arrival)
            } else out += link
            out
        }
}
