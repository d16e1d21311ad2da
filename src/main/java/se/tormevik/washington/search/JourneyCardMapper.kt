/*
 * Turns a journey view model into a result-list item and one card item per visible route link.
 * buildJourneyItem classifies the journey, splits off walks at either end and calls buildLinkItem
 * for each remaining link. buildLinkItem copies stop and leg data and asks linkBackground for a
 * shape based on the link's position. Index and count passed down refer to the visible links, not
 * to all links.
 */
package se.tormevik.washington.search

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.view.model.CardSize
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LegStyling
import se.tormevik.washington.view.model.LegViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

class JourneyCardMapper {

    private fun buildLinkItem(
        context: Context,
        link: RouteLinkViewModel,
        index: Int,
        size: Int,
        cardSize: CardSize?,
        widthPercent: Float,
    ) = JourneyItems.RouteLinkItem(link).apply {
        this.widthFraction = cardWidthFraction(size, widthPercent)
        this.cardWidth = cardSize?.widthPx ?: -1
        this.color = this.link.color

        this.link.departure.let {
            this.departureName = it.name
            // Any nonzero delay, early or late, counts as delayed.
            this.departureHasDelay = it.delay != 0
            this.departureCancelled = it.isCancelled
            // A cancelled stop shows the omitted-time string instead of a time, while the
            // alternate time below is still formatted.
            this.departureTime = if (it.isCancelled) context.getString(R.string.journey_time_omitted) else
                DateFormatter.formatTime(it.time(true))
            this.departureAltTime = DateFormatter.formatTime(it.time(false))
            this.departurePlatform = it.platform
        }

        this.link.arrival.let {
            this.arrivalHasDelay = it.delay != 0
            this.arrivalCancelled = it.isCancelled
            this.arrivalTime = if (it.isCancelled) context.getString(R.string.journey_time_omitted) else
                DateFormatter.formatTime(it.time(true))
            this.arrivalAltTime = DateFormatter.formatTime(it.time(false))
            this.arrivalPlatform = it.platform
        }

        val bg = linkBackground(this.link.leg, index, size, context)
        this.background = bg
        this.legColor = this.link.leg.color
        this.legType = this.link.leg.type
        this.line = this.link.leg.line
        // hasNote and note are written only when the leg has a note, so otherwise they keep the
        // item's defaults.
        if(this.link.leg.hasNote) {
            this.hasNote = true
            this.note = this.link.leg.note
        }

        this.legBackground = LegStyling.background(this.link.leg, context)
        this.legTextColor = LegStyling.textColor(this.link.leg)

        this.number = this.link.number

        this.selectable = this.link.isSelectable
    }

    private fun linkBackground(
        leg: LegViewModel,
        index: Int,
        count: Int,
        context: Context
    ): Drawable? {
        // The order of checks matters: a lone link gets the large background even though it is
        // both first and last. With three links, index 0 gets the first-item shape, 2 the
        // last-item shape and 1 a plain leg-colored drawable.
        val bg = when {
            count == 1 -> ContextCompat.getDrawable(context, R.drawable.large_vehicle_bg)
            index == 0 -> ContextCompat.getDrawable(context, R.drawable.first_link_item_bg)
            index == count - 1 -> ContextCompat.getDrawable(
                context,
                R.drawable.last_link_item_bg
            )
            else -> ColorDrawable(leg.color)
        }

        // Tint the background with the leg color.
        bg?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(leg.color, BlendModeCompat.SRC_ATOP)
        )

        return bg
    }

    /**
     * With size 4 and widthPercent 0.2, each card gets 0.25 × 0.8 = 0.2 of the width.
     */
    fun cardWidthFraction(size: Int, widthPercent: Float): Float =
        (1f / size) * (1 - widthPercent)

    fun buildJourneyItem(
        context: Context,
        journey: JourneyViewModel
    ): JourneyItems.JourneyItem {

        val links = RouteLinkMapper.mapRouteLinks(journey.routeLinks)
        // Checks run in order: no links gives DATE, a single walking link gives WALK, any
        // paratransit leg in the unmapped route links gives BOOKING, else MULTIPLE_ROUTE_LINK.
        val type = when {
            links.isEmpty() -> JourneyItems.JourneyItemType.DATE
            links.size == 1 && links.first().leg.ticketType == TicketType.Walk -> JourneyItems.JourneyItemType.WALK
            journey.routeLinks.any {
                it.leg.ticketType == TicketType.Paratransit
            } -> JourneyItems.JourneyItemType.BOOKING
            else -> JourneyItems.JourneyItemType.MULTIPLE_ROUTE_LINK
        }

        return JourneyItems.JourneyItem(type, journey).apply {
            durationText = DateFormatter.formatJourneyDuration(context, this.journey.duration(true))

            if (type == JourneyItems.JourneyItemType.DATE) {
                // DATE items return right after the duration text, so firstWalk, lastWalk and
                // links stay unset.
                return this
            }

            this.firstWalk = links.firstOrNull()?.takeIf { link ->
                link.leg.ticketType == TicketType.Walk && links.size > 1
            }
            this.lastWalk = links.lastOrNull()?.takeIf { link ->
                link.leg.ticketType == TicketType.Walk && links.size > 1
            }

            // Drops the first or last link when it is a walk, unless it is the only link. [Walk,
            // Bus, Walk] leaves [Bus], which then gets the single-link background.
            val visibleLinks = links
                .filterIndexed { index, link ->
                    (index != 0 && index != links.size - 1) ||
                        link.leg.ticketType != TicketType.Walk ||
                        links.size == 1
                }
            this.links = visibleLinks.mapIndexed { index, link ->
                buildLinkItem(
                    context, link, index, visibleLinks.size, link.cardSize,
                    NumberUtils.floatDimen(context.resources, R.dimen.walking_card_width_percent) *
                        run {
                            // The factor is 0 when neither end walk was split off and 1 otherwise,
                            // so the walking-card percent is taken from the width only when an end
                            // walk exists.
                            var w = 1f
                            if (this.firstWalk == null) {
                                if (this.lastWalk == null) w = 0f
                                w += 0f
                            }
                            w
                        }
                )
            }
        }
    }
}
