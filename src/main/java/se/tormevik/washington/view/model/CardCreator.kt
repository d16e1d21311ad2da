package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.JourneyMapper
import se.tormevik.washington.data.model.TicketType

/** Builds the journey details cards of a journey. */
object CardCreator {

    /**
     * One card per route link in travel order: a ride card for a ride, a walk card for a walk (first,
     * last, between two rides, or beside another walk), and a change card between two rides that
     * follow each other without a walk.
     */
    @JvmStatic
    fun createCards(journey: JourneyViewModel, mapper: JourneyMapper): List<JourneyDetailsCard> {
        val links = journey.routeLinks
        val cards = ArrayList<JourneyDetailsCard>()
        links.forEachIndexed { index, link ->
            val previous = links.getOrNull(index - 1)
            val next = links.getOrNull(index + 1)
            if (link.isWalk()) {
                val type = when {
                    index == 0 -> JourneyDetailsTransitCard.WalkType.WALK_FIRST
                    index == links.lastIndex -> JourneyDetailsTransitCard.WalkType.WALK_LAST
                    previous?.isWalk() == false && next?.isWalk() == false -> JourneyDetailsTransitCard.WalkType.CHANGE_WALK
                    else -> JourneyDetailsTransitCard.WalkType.WALK_MIDDLE
                }
                cards.add(mapper.toWalkCard(link, previous, next, type))
            } else {
                if (previous != null && !previous.isWalk()) cards.add(mapper.toChangeCard(previous, link))
                cards.add(mapper.toRideCard(link))
            }
        }
        return cards
    }

    private fun RouteLinkViewModel.isWalk() = leg.ticketType == TicketType.Walk
}
