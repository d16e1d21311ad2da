package se.tormevik.washington.search

import android.graphics.drawable.Drawable
import se.tormevik.washington.view.model.Disruption
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

/** The journey suggestion cards as [JourneyCardMapper] fills them. */
object JourneyItems {

    enum class JourneyItemType { DATE, WALK, BOOKING, MULTIPLE_ROUTE_LINK }

    /**
     * One journey card: its type, the journey, its duration text, the walks split off at its
     * start and end, and the cards of the other route links.
     */
    class JourneyItem(val type: JourneyItemType, val journey: JourneyViewModel) {
        var durationText: String? = null
        var firstWalk: RouteLinkViewModel? = null
        var lastWalk: RouteLinkViewModel? = null
        var links: List<RouteLinkItem> = emptyList()
    }

    /** One route link's card on a journey card: times, platforms, flags and how it is drawn. */
    class RouteLinkItem(val link: RouteLinkViewModel) {
        var widthFraction: Float = 0f
        var cardWidth: Int = -1
        var color: Int = 0

        var departureName: String? = null
        var departureHasDelay: Boolean = false
        var departureCancelled: Boolean = false
        var departureTime: String? = null
        var departureAltTime: String? = null
        var departurePlatform: String? = null

        var arrivalHasDelay: Boolean = false
        var arrivalCancelled: Boolean = false
        var arrivalTime: String? = null
        var arrivalAltTime: String? = null
        var arrivalPlatform: String? = null

        var background: Drawable? = null
        var legColor: Int = 0
        var legType: String? = null
        var line: String? = null
        var hasNote: Boolean = false
        var note: String? = null
        var legBackground: Drawable? = null
        var legTextColor: Int = 0
        var number: String? = null
        var selectable: Boolean = false

        val disruptions: List<Disruption>? get() = link.disruptions
    }
}
