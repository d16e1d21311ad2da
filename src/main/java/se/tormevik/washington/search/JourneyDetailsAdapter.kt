/*
 * Builds a RecyclerView list of journey detail cards from a JourneyViewModel and binds each card
 * to one of four holder types. The card list is fixed when the adapter is constructed: the cards
 * from CardCreator, followed by at most one buy button card or message card. getItemViewType maps
 * each card class to a view-type constant, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts the holder and card back. onBindViewHolder also passes in shared state:
 * the first and last line-card indices, the occupancy and top-margin flags and, for transit cards,
 * the route path stored at the same position. Route paths arrive later through setLineInfos, which
 * rebinds only the transit cards. User taps go to the JourneyDetailsActionListener given to the
 * constructor.
 */
package se.tormevik.washington.search

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.JourneyDetailsButtonBinding
import databinding.JourneyDetailsDefaultCardBinding
import app.databinding.JourneyDetailsMessageCardBinding
import databinding.JourneyDetailsTransitCardBinding
import java.util.Date
import java.util.Locale
import kotlin.math.max
import se.tormevik.utilities.FontWeight
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.accessibility.ArrivalAccessibilityInfo
import se.tormevik.washington.accessibility.DepartureAccessibilityInfo
import se.tormevik.washington.accessibility.RouteAccessibilityInfo
import se.tormevik.washington.data.model.JourneyMapper
import se.tormevik.washington.formatDurationSeconds
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.StringUtils
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.createTintList
import se.tormevik.washington.view.model.CardCreator
import se.tormevik.washington.view.model.Disruption
import se.tormevik.washington.view.model.DisruptionPriority
import se.tormevik.washington.view.model.JourneyDetailsButtonCard
import se.tormevik.washington.view.model.JourneyDetailsCard
import se.tormevik.washington.view.model.JourneyDetailsDefaultCard
import se.tormevik.washington.view.model.JourneyDetailsTransitCard
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LegStyling
import se.tormevik.washington.view.model.MessageCard
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteViewModel
import se.tormevik.washington.view.model.calculateDistance
import se.tormevik.washington.view.model.isMaxWalkDistance
import se.tormevik.washington.view.model.isSameStopPoint

/**
 * The journey view model and resources are read only while the adapter is being built. Only the
 * listener and the two flags are kept, and these flags are handed to every default and transit
 * card bind.
 */
open class JourneyDetailsAdapter(
    journeyViewModel: JourneyViewModel,
    resources: Resources,
    private val journeyDetailsActionListener: JourneyDetailsActionListener,
    private val occupancyEnabled: Boolean,
    private val topMarginEnabled: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pixel offset given to every padded holder; applyTopMargin uses it as the top margin of the
     * card at position 0.
     */
    private val itemSpacing = resources.getDimensionPixelOffset(R.dimen.details_list_spacing)

    /**
     * Built once and never changed, so item positions stay the same for the adapter's whole life.
     * That is why setLineInfos can refresh cards with notifyItemChanged alone and index lineInfos
     * by position. The extra card always goes last, after all the cards from CardCreator.
     */
    private val items: List<JourneyDetailsCard> = CardCreator.createCards(journeyViewModel, JourneyMapper())
        .plus(
            // A buy button card, or a message card if the journey has a message
            if (journeyViewModel.isPurchasable) {
                listOf(JourneyDetailsButtonCard(resources.getString(R.string.journey_buy_button)))
            } else if(journeyViewModel.message != null) {
                listOf(MessageCard(journeyViewModel.message ?: ""))
            } else {
                emptyList()
            }
        )


    /**
     * Null until setLineInfos is called. onBindViewHolder reads it by adapter position, so entry i
     * belongs to item i; a shorter list leaves the later transit cards with no route path.
     */
    private var lineInfos: List<RouteViewModel.RoutePathViewModel>? = null

    /**
     * @return The index of the first line entry, or 0 if none is found.
     */
    private fun firstLineIndex(): Int {
        // A default or transit card counts as a line card. For example, with [Message, Default,
        // Transit] the result is 1. A result of 0 means either that the first item is a line card
        // or that there is no line card at all.
        items.forEachIndexed { index, journeyEntryViewModel ->
            if (journeyEntryViewModel is JourneyDetailsDefaultCard) {
                return index
            }
            if (journeyEntryViewModel is JourneyDetailsTransitCard) {
                return index
            }
        }
        return 0
    }

    /**
     * @return The index of the last line entry, or -1 if none is found.
     */
    private fun lastLineIndex(): Int {
        // Walks backwards from the end, starting with the iterator placed after the last element,
        // so the first line card it meets is the last one in the list.
        items.listIterator(items.size).run {
            while (hasPrevious()) {
                previous().run {
                    if(this is JourneyDetailsDefaultCard) {
                        // Right after previous(), nextIndex() is the index of the element just
                        // returned. For [Default, Transit, Default, Button], Button at 3 is
                        // skipped and Default gives 2.
                        return nextIndex()
                    }
                    if (this is JourneyDetailsTransitCard) {
                        return nextIndex()
                    }
                }
            }
        }
        return -1
    }

    /**
     * @return The index of the first journey entry with a disruption, or 0 if none is found
     */
    fun firstDisruptionIndex(): Int {
        // Only default cards are checked, and only for a non-empty disruption list.
        items.forEachIndexed { index, journeyEntryViewModel ->
            if (journeyEntryViewModel is JourneyDetailsDefaultCard && !journeyEntryViewModel.disruptions.isNullOrEmpty()) {
                // Returns at the first match. As with firstLineIndex, 0 also stands for "none
                // found", so callers cannot tell that case from a disruption on item 0.
                return index
            }
        }
        return 0
    }

    /**
     * The count is always the size of the fixed list, which includes the trailing button or
     * message card when there is one.
     */
    override fun getItemCount() = items.size
    /**
     * Each card class gets its own constant, and onCreateViewHolder and onBindViewHolder both
     * depend on this mapping to pick and cast the holder. Any other card class gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when(item) {
            is JourneyDetailsDefaultCard -> VIEW_TYPE_DEFAULT
            is JourneyDetailsTransitCard -> VIEW_TYPE_TRANSIT
            is MessageCard -> VIEW_TYPE_MESSAGE
            is JourneyDetailsButtonCard -> VIEW_TYPE_BUTTON
            else -> -1
        }
    }

    /**
     * The new list is stored before any notification, so the rebinds it triggers read the new
     * route paths. Passing null clears them.
     */
    fun setLineInfos(lineInfos: List<RouteViewModel.RoutePathViewModel>?) {
        this.lineInfos = lineInfos

        items.forEachIndexed { index, journeyDetailsCard ->
            when(journeyDetailsCard) {
                // Only transit cards use the line infos
                is JourneyDetailsTransitCard -> {
                    // Only transit-card positions are invalidated. Default, message and button
                    // cards are not rebound because none of them reads lineInfos.
                    notifyItemChanged(index) // To set max distance in the transit card
                }
            }
        }
    }

    /**
     * Base holder for cards that need the list spacing as a top margin on their first row.
     */
    abstract class PaddedViewHolder(itemView: View, private val spacing: Int): RecyclerView.ViewHolder(itemView) {

        /**
         * The margin is set on every bind, to spacing or to 0, so a recycled holder that was once
         * at position 0 does not keep its extra space somewhere else in the list.
         */
        fun applyTopMargin(holderRoot: View, isFirst: Boolean, topMarginEnabled: Boolean) {
            // The cast requires holderRoot to sit inside a FrameLayout; any other parent layout
            // throws a ClassCastException here.
            val params = holderRoot.layoutParams as FrameLayout.LayoutParams
            // Example: with spacing 16 and topMarginEnabled true, position 0 gets 16 and every
            // other position gets 0. With topMarginEnabled false, every position gets 0.
            params.topMargin = if (isFirst && topMarginEnabled) spacing else 0
            holderRoot.layoutParams = params
        }
    }

    /**
     * Adds one click target that reports onButtonClick to an optional listener. Nothing is wired
     * until setClickListener is called.
     */
    open class ClickableViewHolder(
        itemView: View,
        spacing: Int,
        private val actionListener: JourneyDetailsActionListener?,
        private val clickableView: View
    ): PaddedViewHolder(itemView, spacing) {

        /**
         * Must be called from each bind. With a null listener the tap is ignored.
         */
        fun setClickListener() {
            clickableView.setOnClickListener {
                actionListener?.onButtonClick()
            }
        }
    }

    /**
     * Holder for the buy button card; the select-ticket button is the click target.
     */
    protected class ButtonViewHolder (
        private val binding: JourneyDetailsButtonBinding,
        spacing: Int,
        actionListener: JourneyDetailsActionListener?
    ): ClickableViewHolder(
        binding.root,
        spacing, actionListener, binding.selectTicketButton
    ) {
        /**
         * Wires the click first and then shows the card's text as the button label.
         */
        fun bindButton(card: JourneyDetailsButtonCard) {
            setClickListener()
            binding.selectTicketButton.text = card.text
        }
    }

    /**
     * Holder for the message card. It has no spacing and no click handling.
     */
    protected class MessageViewHolder (
        private val binding: JourneyDetailsMessageCardBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bindMessage(card: MessageCard) {
            // The icon is set as a background resource, not as an image.
            binding.warningMessageCard.icon.setBackgroundResource(R.drawable.ic_journey_suggestion_low_prio)
            binding.warningMessageCard.text.text = card.text
        }
    }

    /**
     * Holder for a line card. It passes binding.root as the click target, so setClickListener and
     * the itemView listener set later in bind act on the same view.
     */
    protected class DefaultCardViewHolder(val binding: JourneyDetailsDefaultCardBinding,

        spacing: Int,
        actionListener: JourneyDetailsActionListener?
    ): ClickableViewHolder(
        binding.root,
        spacing, actionListener, binding.root
    ) {
        /**
         * Fills the disruption area of a card and also records each disruption text in the
         * accessibility info that bind later turns into the content description.
         */
        private fun bindDisruptions(
            binding: JourneyDetailsDefaultCardBinding,
            card: JourneyDetailsDefaultCard,
            listener: JourneyDetailsActionListener,
            routeAccessibilityInfo: RouteAccessibilityInfo
        ) {
            // A cancelled card shows as disabled and gets the cancelled label. This runs whether
            // or not the card has disruptions.
            binding.routeLinkInfoItemCard.isEnabled = !card.isCancelled
            with(ViewUtils) {
                binding.cancelledLabel.setVisible(card.isCancelled)
            }

            // A null list and an empty list both go to the hide branch below.
            card.disruptions?.takeIf { it.isNotEmpty() }?.run {
                // Clears views added by an earlier bind of this recycled holder, so disruptions
                // are not stacked twice.
                binding.disruptionsContainer.removeAllViews()

                // Inflated views take the card's own context, so they use the same theme as the
                // card.
                val inflater = LayoutInflater.from(binding.root.context)
                forEach {
                    // Inflated with attachToRoot false and added explicitly below, so each
                    // disruption view gets the container's layout params without being attached
                    // twice.
                    val disruptionView =
                        inflater.inflate(R.layout.disruption_details, binding.disruptionsContainer, false)
                    (disruptionView.findViewById<ImageView>(R.id.icon)).setImageResource(it.disruptionIconRes())
                    disruptionView.findViewById<TextView>(R.id.text)
                        .apply {
                            // The position is read when the tap happens, not at bind time, so the
                            // tap reports the card's current adapter position even after the list
                            // has shifted.
                            setOnClickListener { _ ->
                                listener.onRouteLinkClick(card.routeLink, bindingAdapterPosition)
                            }
                            text = it.text
                        }.run {
                        // Adds the view and the accessibility text in the same order, so the
                        // spoken order matches the order on screen.
                        binding.disruptionsContainer.addView(disruptionView)
                        routeAccessibilityInfo.addDisruption(it.text)
                    }
                }

                // The container is shown only after all rows have been added.
                with(ViewUtils) { binding.disruptionsContainer.show() }
            } ?: run {
                // The old disruption views stay in the hidden container until the next bind that
                // has disruptions removes them.
                with(ViewUtils) { binding.disruptionsContainer.hide() }
            }
        }

        /**
         * Maps a priority to an icon. Any priority other than LOW, MEDIUM and CANCELLATION gives
         * 0, which is then passed to setImageResource.
         */
        @DrawableRes
        private fun Disruption.disruptionIconRes(): Int =
            when (priority) {
                DisruptionPriority.LOW -> R.drawable.ic_journey_suggestion_low_prio
                DisruptionPriority.MEDIUM -> R.drawable.ic_journey_suggestion_medium_prio
                DisruptionPriority.CANCELLATION -> R.drawable.ic_error
                else -> 0
            }

        /**
         * Shows the scheduled time crossed out next to a replaced time.
         */
        private fun showStrikethroughTime(view: TextView, date: Date) {
            // OR keeps the view's other paint flags. The strike flag is never cleared in this
            // adapter, but every path that shows these original-time views comes through this
            // method.
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            with(ViewUtils) { view.show() }
            view.text = DateFormatter.formatTime(date)
        }

        /**
         * Binds every part of a line card. firstLineIndex and lastLineIndex are recomputed by the
         * adapter for each bind, and position is the adapter position of this card.
         */
        fun bind(
            journeyDetailsActionListener: JourneyDetailsActionListener,
            card: JourneyDetailsDefaultCard,
            position: Int,
            firstLineIndex: Int,
            lastLineIndex: Int,
            occupancyEnabled: Boolean,
            topMarginEnabled: Boolean,
        ) {
            // Any click listener set here on the root is replaced later in this bind by the
            // onRouteLinkClick listener, because itemView is the same view and a View holds only
            // one click listener.
            setClickListener()

            binding.apply {
                fromName.text = card.from
                toName.text = card.to
                val departureDisplay = DateFormatter.formatTime(card.departureTimeWithDeviations)
                val departureOriginal = DateFormatter.formatTime(card.departureTime)
                val arrivalDisplay = DateFormatter.formatTime(card.arrivalTimeWithDeviations)
                val arrivalOriginal = DateFormatter.formatTime(card.arrivalTime)

                // Dates are compared at millisecond precision, so a deviation that does not change
                // the displayed minute still counts as different.
                val isDifferentDeparture = card.departureTimeWithDeviations.compareTo(card.departureTime) != 0
                val isDifferentArrival = card.arrivalTimeWithDeviations.compareTo(card.arrivalTime) != 0

                // The scheduled time is passed only when it differs from the live time, so
                // accessibility mentions the original only for changed times. Example: a 10:00
                // departure running at 10:04 passes "10:00"; one running on time passes null.
                val stopAccessibilityInfoFrom = DepartureAccessibilityInfo(
                    departureDisplay,
                    card.from,
                    card.fromPosition,
                    departureOriginal.takeIf { isDifferentDeparture},
                    card.departureDescription,
                    card.isDeparturePassed
                )

                val stopAccessibilityInfoTo = ArrivalAccessibilityInfo(
                    arrivalDisplay,
                    card.to,
                    card.toPosition,
                    arrivalOriginal.takeIf { isDifferentArrival }
                )

                // The description is built up in steps: disruptions are added in bindDisruptions
                // and cancellation in markCancelled, and only then is createDescription called.
                val routeAccessibilityInfo = RouteAccessibilityInfo(
                    stopAccessibilityInfoTo,
                    stopAccessibilityInfoFrom,
                    card.travelMinutes,
                    card.stopCount,
                    card.occupancyDescription(occupancyEnabled, root.resources))

                // An omitted departure takes priority over a deviation: the scheduled time is
                // struck through and the main slot shows the omitted label on the delay
                // background.
                if (card.isDepartureOmitted) {
                    showStrikethroughTime(originalDepartureTime, card.departureTime)
                    departureTime.text =
                        root.context.getString(R.string.journey_time_omitted)
                    departureTime.setBackgroundColor(
                        ContextCompat.getColor(root.context, R.color.delayedBackground)
                    )
                } else {
                    // Deviated time: the live time goes in the main slot on the delay background,
                    // and the struck-through scheduled time appears only if the card asks for it.
                    if (isDifferentDeparture) {
                        departureTime.text = DateFormatter.formatTime(card.departureTimeWithDeviations)
                        departureTime.setBackgroundColor(
                            ContextCompat.getColor(root.context, R.color.delayedBackground)
                        )
                        // Every branch sets both the text and the background, and either shows or
                        // hides the original view, so nothing from an earlier bind of this holder
                        // is left over.
                        if (card.isOriginalTimeShown) showStrikethroughTime(originalDepartureTime, card.departureTime)
                        else with(ViewUtils) { originalDepartureTime.hide() }
                    } else {
                        departureTime.text = departureOriginal
                        departureTime.setBackgroundColor(Color.TRANSPARENT)
                        with(ViewUtils) { originalDepartureTime.hide() }
                    }
                }

                // Same rules as for departure, applied to the arrival views.
                if (card.isArrivalOmitted) {
                    showStrikethroughTime(originalArrivalTime, card.arrivalTime)
                    arrivalTime.text =
                        root.context.getString(R.string.journey_time_omitted)
                    arrivalTime.setBackgroundColor(
                        ContextCompat.getColor(root.context, R.color.delayedBackground)
                    )
                } else {
                    if (isDifferentArrival) {
                        arrivalTime.text = DateFormatter.formatTime(card.arrivalTimeWithDeviations)
                        arrivalTime.setBackgroundColor(
                            ContextCompat.getColor(root.context, R.color.delayedBackground)
                        )
                        if (card.isOriginalTimeShown) showStrikethroughTime(originalArrivalTime, card.arrivalTime)
                        else with(ViewUtils) { originalArrivalTime.hide() }
                    } else {
                        arrivalTime.text = arrivalOriginal
                        arrivalTime.setBackgroundColor(Color.TRANSPARENT)
                        with(ViewUtils) { originalArrivalTime.hide() }
                    }
                }

                // Times already passed are shown in normal weight and upcoming times in bold. This
                // applies to the omitted label too.
                departureTime.apply {
                    NumberUtils
                        .setFontWeight(
                            this,
                            if (card.isDeparturePassed) FontWeight.NORMAL else FontWeight.BOLD
                        )
                }

                arrivalTime.apply {
                    NumberUtils
                        .setFontWeight(
                            this,
                            if (card.isArrivalPassed) FontWeight.NORMAL else FontWeight.BOLD
                        )
                }

                descriptionText.text = card.description

                // Make sure that TextViews have same width to align numbers, adjust width to
                // longest by modifying size of smallest of the two
                departureTime.measure(0, 0)
                // measure(0, 0) measures with an unspecified spec, which gives each view the width
                // its current text needs.
                val textWidth1: Int = departureTime.measuredWidth
                arrivalTime.measure(0, 0)
                val textWidth2: Int = arrivalTime.measuredWidth
                val max: Int = max(textWidth1, textWidth2)
                // Only the narrower view is widened. Example: departure 52 px and arrival 60 px
                // makes departure 60 px. When both are equal, arrival is set to its own width.
                if (textWidth1 != max) {
                    departureTime.width = max
                } else {
                    arrivalTime.width = max
                }
                // The text is set only when there is a position, and the view's visibility follows
                // the same test, so an old position on a recycled holder is never shown.
                card.fromPosition.takeIf { value ->
                    NumberUtils.hasText(value)
                }?.let { fromPosition.text = it }
                with(ViewUtils) {
                    fromPosition.setVisible(NumberUtils.hasText(card.fromPosition))
                }
                card.toPosition.takeIf { value ->
                    NumberUtils.hasText(value)
                }?.let { toPosition.text = it }
                with(ViewUtils) {
                    toPosition.setVisible(NumberUtils.hasText(card.toPosition))
                }

                // The line badge background is tinted with the line colour, independent of the bar
                // colour below.
                journeyLinkLine.lineBackground.imageTintList =
                    ColorStateList.valueOf(card.routeLink.line.color)
                // -1 means the line has no icon.
                if (card.lineIconRes != -1) {
                    journeyLinkLine.lineIcon.setImageResource(card.lineIconRes)
                    journeyLinkLine.lineIcon.imageTintList =
                        root.context.createTintList(color = card.routeLink.line.iconColor)
                } else {
                    // Clears the icon so a recycled holder does not keep the previous line's icon.
                    journeyLinkLine.lineIcon.setImageDrawable(null)
                }
                with(ViewUtils) {
                    journeyLinkLine.lineIcon.setVisible(card.lineIconRes != -1)
                }
                journeyLinkLine.lineName.setTexts(
                    LegStyling.createTexts(
                        card.routeLink.line, root.context
                    )
                )

                // Capitalises the first character only when it is lower case. Example: "north
                // station" becomes "North station", while "North" and "1st Ave" stay as they are.
                journeyLinkLineDirection.text = card.routeLink.line.direction.run {
                    if(isNotEmpty()) {
                        buildString {
                            // titlecase on a Char returns a String, so a single character can
                            // expand to more than one character.
                            this.append(this@run[0].run {
                                if (isLowerCase()) {
                                    titlecase(Locale.getDefault())
                                } else {
                                    toString()
                                }
                            })
                            this.append(this@run.substring(1))
                        }
                    } else {
                        // An empty direction stays empty, and the view is hidden just below.
                        this
                    }
                }

                with(ViewUtils) {
                    journeyLinkLineDirection.setVisible(card.routeLink.line.direction.isNotEmpty())
                }

                // A card without a line colour uses the default bar colour, so the icons and the
                // bar always get a defined colour.
                val barColor = card.lineColor
                    ?: ContextCompat.getColor(root.context,
                        R.color.defaultBarBackgroundColor
                    )

                // SRC_IN keeps the icon's shape and replaces its colour, so the start and end
                // icons match the bar.
                lineStartIcon.setColorFilter(
                    barColor,
                    PorterDuff.Mode.SRC_IN
                )
                lineEndIcon.setColorFilter(
                    barColor,
                    PorterDuff.Mode.SRC_IN
                )
                lineBar.setBackgroundColor(barColor)

                // Only the card at adapter position 0 can get the extra top margin.
                applyTopMargin(routeLinkInfoItemCard, position == 0, topMarginEnabled)
                // Must run before markCancelled and createDescription, because it adds the
                // disruption texts to routeAccessibilityInfo.
                bindDisruptions(binding, card, journeyDetailsActionListener, routeAccessibilityInfo)

                // Cancellation is added last, after the disruptions, so the description is built
                // with both.
                if (card.isCancelled) {
                    routeAccessibilityInfo.markCancelled()
                }

                // This replaces the listener set by setClickListener at the start of bind, so a
                // tap on the card reports onRouteLinkClick with the position read at tap time.
                itemView.setOnClickListener {
                    journeyDetailsActionListener.onRouteLinkClick(card.routeLink, bindingAdapterPosition)
                }

                // Built once all the stops, times, disruptions and the cancellation flag have been
                // added.
                itemView.contentDescription = routeAccessibilityInfo.createDescription(binding.root.context)

                // A cancelled card never shows occupancy. Otherwise it needs the feature flag plus
                // either an occupancy value or the not-supported marker.
                with(ViewUtils) {
                    journeyDetailsOccupancyView.setVisible(
                        !card.isCancelled && occupancyEnabled && (card.occupancy != null || card.isOccupancyNotSupported)
                    )
                }

                // The line name is passed only when there is no occupancy value; if a value
                // exists, null is passed.
                if (card.isOccupancyNotSupported) {
                    journeyDetailsOccupancyView.setOccupancyNotSupported(if (card.occupancy == null) {
                        card.routeLink.line.name
                    } else {
                        null
                    })
                } else {
                    card.occupancy?.let {
                        journeyDetailsOccupancyView.setOccupancy(it.level)
                    }
                }
                with(ViewUtils) {
                    // The connector above is shown for every line card after the first one.
                    lineIndicatorPre.setVisibleOrInvisible(
                        position > firstLineIndex,
                        true
                    )
                    // The connector below needs at least two line cards and is shown for every
                    // card before the last. Example: first 1 and last 3 show it at positions 1 and
                    // 2; a single line card never shows it.
                    lineIndicatorPost.setVisibleOrInvisible(
                        lastLineIndex > firstLineIndex && position < lastLineIndex,
                        true
                    )
                }
            }
        }
    }

    /**
     * Holder for walk and change cards between line cards. Its listener comes with each bind
     * rather than with the constructor.
     */
    protected class TransitCardViewHolder(
        private val binding: JourneyDetailsTransitCardBinding,
        spacing: Int)
        :PaddedViewHolder(binding.root, spacing) {

        fun bind(context: Context,
                 listener: JourneyDetailsActionListener?,
                 card: JourneyDetailsTransitCard, position: Int,
                 firstLineIndex: Int,
                 lastLineIndex: Int,
                 routePath: RouteViewModel.RoutePathViewModel?,
                 topMarginEnabled: Boolean,
        ) {
            // A null route path and a path without points both lead to the server distance or to
            // no distance at all.
            val coordinates = routePath?.points
            // The server's distance text wins. Otherwise, when the server's walk data is not being
            // used, a distance is calculated from the route points. If neither applies, the text
            // is empty.
            val maxWalkDistanceSequence: CharSequence =
                if(NumberUtils.hasText(card.walkInfo.distance))
                    card.walkInfo.distance
                else if (!ServiceLocator.useWalkDataFromServer() && NumberUtils.hasItems(coordinates)) {
                    val distance =
                        coordinates.calculateDistance()
                    // A calculated distance of 0 or less shows no distance text.
                    if (distance > 0) {
                        context.getString(R.string.meter_postfix, distance)
                    } else {
                        ""
                    }
                }
                else ""

            // An empty distance stays empty instead of being wrapped in the transit-distance
            // template, and the walk lines below test for this empty string.
            val maxWalkDistanceDisplayString = (if (maxWalkDistanceSequence.isEmpty()) null else maxWalkDistanceSequence)?.let { maxWalkDistance ->
                context.getString(R.string.journey_details_transit_distance, maxWalkDistance)
            } ?: ""

            // A spoken form of the distance line. It is built even when the line is empty.
            val maxWalkDistanceAccessibilityInfo: String = StringUtils.toAccessibleDistance(maxWalkDistanceDisplayString, context.getString(R.string.content_description_meter_postfix))
            binding.apply {
                with(ViewUtils) {
                    // Walks at the start or end of the journey get the start indicator.
                    lineIndicatorStart.setVisibleOrInvisible(
                        (card.walkType == JourneyDetailsTransitCard.WalkType.WALK_FIRST || card.walkType == JourneyDetailsTransitCard.WalkType.WALK_LAST),
                        true
                    )
                    // The card at the last line-card index shows the pre indicator, the card at
                    // the first index shows the post indicator, and cards strictly between show
                    // the full line. Example: with first 0 and last 4, positions 0, 2 and 4 show
                    // post, full and pre.
                    preLineIndicator.setVisible(position == lastLineIndex)
                    postLineIndicator.setVisible(position == firstLineIndex)
                    fullLineIndicator.setVisible(position > firstLineIndex && position < lastLineIndex)
                    // The arrow is shown under the same condition as the click listener set at the
                    // end of bind.
                    linkArrow.setVisible(!NumberUtils.isLinkingDisabled(root.context))
                }
                // Shows the start time here; WALK_LAST replaces it further down.
                transitTime.text = DateFormatter.formatTime(card.startTime)
                // A null typeface with a style picks the default family in that style. The time is
                // bold until the current time passes the card's end time.
                transitTime.setTypeface(
                    null,
                    if (TimeProvider.getInstance().now().after(card.endTime))
                        Typeface.DEFAULT.style
                    else
                        Typeface.DEFAULT_BOLD.style
                )

                // The duration text is always set, even when the view is hidden, because the
                // walk-in-the-middle and change descriptions read transitDuration.text.
                val transitTimeText = DateFormatter.formatDuration(context, NumberUtils.toMillis(
                    card.transitDuration))

                // Hidden for the first and last walks, which have no transit between two lines.
                with(ViewUtils) {
                    transitDuration.setVisible(
                        (card.walkType != JourneyDetailsTransitCard.WalkType.WALK_FIRST
                                && card.walkType != JourneyDetailsTransitCard.WalkType.WALK_LAST)
                    )
                }
                transitDuration.text = context.getString(R.string.journey_details_transit_duration, transitTimeText)
                with(ViewUtils) {
                    // The walk icon shows for every walk type except CHANGE.
                    walkIcon.root.setVisible(card.walkType != JourneyDetailsTransitCard.WalkType.CHANGE)
                }
                walkIcon.icon.imageTintList = walkIcon.root.context.createTintList(true)

                // The walk time is left out only when the walk data comes from the client and the
                // card reaches the maximum walk distance, leaving a distance-only text.
                val walkTimeText =
                    if ((ServiceLocator.useWalkDataFromServer() || !isMaxWalkDistance(card))) {
                        formatDurationSeconds(card.walkDuration, context)
                    } else {
                        null
                    }

                // Needs a distance to say anything: with no distance the text is empty even if a
                // walk time exists. With both, for example "500 m" and "6 min", the
                // distance-and-duration template is used.
                val walkDisplayStringTransportServer =
                    when {
                        maxWalkDistanceDisplayString.isNotEmpty() ->
                            if (walkTimeText != null)
                                context.getString(R.string.journey_details_transit_walk_distance_duration,
                                    maxWalkDistanceDisplayString, walkTimeText)
                            else context.getString(R.string.journey_details_transit_walk_distance,
                                maxWalkDistanceDisplayString)

                        else -> ""
                    }

                // This visible text uses the display distance. The accessibility version below
                // uses the spoken distance.
                transitWalkText.text = walkDisplayStringTransportServer

                // Same choice of template as the visible text, filled with the spoken distance
                // instead.
                val walkTextAccessibility =
                    if (maxWalkDistanceDisplayString.isNotEmpty()) {
                        (if (walkTimeText != null)
                            context.getString(R.string.journey_details_transit_walk_distance_duration,
                                maxWalkDistanceAccessibilityInfo, walkTimeText)
                        else context.getString(R.string.journey_details_transit_walk_distance,
                            maxWalkDistanceAccessibilityInfo))
                    } else {
                        ""
                    }

                // Shown only when there is walk text and the card is not a plain CHANGE.
                with(ViewUtils) {
                    transitWalkContainer.setVisible(
                        card.walkType != JourneyDetailsTransitCard.WalkType.CHANGE &&
                                walkDisplayStringTransportServer.isNotEmpty()
                    )
                }

                // At the same stop point the position alone is used, or the stop name if the
                // position is null. Otherwise toName goes through NumberUtils.appendIf with a ", "
                // plus position suffix, on the condition that the position has text.
                val toText = if(isSameStopPoint(card))
                    card.toPosition ?: card.toName
                else
                    card.toName.run {
                        NumberUtils.appendIf(
                            this,
                            NumberUtils.hasText(card.toPosition),
                            ", " + card.toPosition
                        )
                    }

                // Each walk type sets both the title and the content description. The descriptions
                // read transitTime.text and transitDuration.text, so they depend on the values set
                // above.
                when (card.walkType)
                {
                    JourneyDetailsTransitCard.WalkType.WALK_FIRST -> {
                        transitTitle.text = context.getString(R.string.journey_details_transit_title_from, card.fromName)
                        // The position is made displayable for speech, and a missing position
                        // becomes an empty string, which the hasText test then leaves out.
                        val toPositionText = card.toPosition?.let(StringUtils::asAndroidDisplayable) ?: ""
                        itemView.contentDescription = root.context.getString(R.string.content_description_journey_details_transit_walk_first,
                            transitTime.text,
                            transitTitle.text,
                            NumberUtils.appendIf(
                                card.toName,
                                NumberUtils.hasText(toPositionText),
                                ", " + toPositionText
                            ),
                            walkTextAccessibility
                        )
                    }
                    JourneyDetailsTransitCard.WalkType.WALK_LAST -> {
                        transitTitle.text = context.getString(R.string.journey_details_transit_title_to, card.toName)
                        // The last walk shows when it ends: the start time moved forward by the
                        // walk duration. For example, a 10:00 start with a five-minute walk shows
                        // 10:05.
                        transitTime.text = DateFormatter.formatTime(Date(card.startTime.time + NumberUtils.toMillis(card.walkDuration)))
                        // This runs after the time change above, so the description reads the
                        // adjusted time.
                        val fromPositionText = card.fromPosition?.let(StringUtils::asAndroidDisplayable) ?: ""
                        itemView.contentDescription = root.context.getString(R.string.content_description_journey_details_transit_walk_last,
                            transitTime.text,
                            NumberUtils.appendIf(
                                card.fromName,
                                NumberUtils.hasText(fromPositionText),
                                ", " + fromPositionText
                            ),  transitTitle.text, walkTextAccessibility)
                    }
                    // Both walk-in-the-middle types use the change-with-walk title, which is built
                    // from toText.
                    JourneyDetailsTransitCard.WalkType.WALK_MIDDLE,
                    JourneyDetailsTransitCard.WalkType.CHANGE_WALK -> {
                        transitTitle.text = context.getString(R.string.journey_details_transit_title_change_with_walk, toText)
                        val fromPositionText = card.fromPosition?.let(StringUtils::asAndroidDisplayable) ?: ""
                        val toPositionText = card.toPosition?.let(StringUtils::asAndroidDisplayable) ?: ""
                        // At the same stop point the description names the stop once and gives
                        // both positions separately. Otherwise each side gets its name with its
                        // position added.
                        itemView.contentDescription =
                            if(isSameStopPoint(card)) {
                            root.context.getString(R.string.content_description_journey_details_transit_change_with_walk_same_point,
                                transitTime.text,
                                fromPositionText,
                                toPositionText,
                                card.fromName,
                                transitDuration.text,
                                walkTextAccessibility
                            )
                        } else {
                            root.context.getString(R.string.content_description_journey_details_transit_change_with_walk,
                                transitTime.text,
                                NumberUtils.appendIf(
                                    card.fromName,
                                    NumberUtils.hasText(fromPositionText),
                                    ", " + fromPositionText
                                ),
                                NumberUtils.appendIf(
                                    card.toName,
                                    NumberUtils.hasText(toPositionText),
                                    ", " + toPositionText
                                ),
                                transitDuration.text, walkTextAccessibility)

                        }
                    }
                    // A plain change names only where it starts; the title carries toText.
                    JourneyDetailsTransitCard.WalkType.CHANGE -> {
                        transitTitle.text = context.getString(R.string.journey_details_transit_title_change, toText)
                        val fromPositionText = card.fromPosition?.let(StringUtils::asAndroidDisplayable) ?: ""
                        itemView.contentDescription = root.context.getString(R.string.content_description_journey_details_transit_change,
                            transitTime.text,
                            NumberUtils.appendIf(
                                card.fromName,
                                NumberUtils.hasText(fromPositionText),
                                ", " + fromPositionText
                            ),
                            walkTextAccessibility
                        )
                    }
                }

                // The margin is applied to the inner card view, so that view's parent must be a
                // FrameLayout.
                applyTopMargin(binding.card, position == 0, topMarginEnabled)

                // When linking is disabled no listener is set here, and the arrow above is hidden
                // under the same test.
                if (!NumberUtils.isLinkingDisabled(root.context)) {
                    itemView.setOnClickListener { view -> onWalkDetailsClick(card, listener, this@TransitCardViewHolder, view) }
                }
            }
        }

        /**
         * Tracks the click on a walk card and notifies the listener.
         */
        private fun onWalkDetailsClick(
            card: JourneyDetailsTransitCard,
            listener: JourneyDetailsActionListener?,
            holder: TransitCardViewHolder,
            view: View
        ) {
            // Each tap is logged with a label for its walk type. CHANGE and CHANGE_WALK both fall
            // to the change-walk label.
            ServiceLocator.analytics().trackEvent(
                R.string.category_journeys,
                R.string.action_selected,
                when(card.walkType) {
                    JourneyDetailsTransitCard.WalkType.WALK_FIRST -> R.string.label_journey_details_first_walk
                    JourneyDetailsTransitCard.WalkType.WALK_LAST -> R.string.label_journey_details_last_walk
                    JourneyDetailsTransitCard.WalkType.WALK_MIDDLE -> R.string.label_journey_details_partial_walk
                    else ->  R.string.label_journey_details_change_walk
                }
            )

            // The position is read from the holder when the tap happens, so the listener gets the
            // card's current adapter position.
            listener?.onWalkClick(holder.bindingAdapterPosition)
        }     }

    /**
     * Listener interface for user interaction with a particular journey.
     */
    interface JourneyDetailsActionListener {
        /**
         * Event raised when user clicks a route link card or one of its disruptions.
         */
        fun onRouteLinkClick(routeLink: RouteLinkViewModel, position: Int)

        /**
         * Event raised when user clicks a walk card.
         */
        fun onWalkClick(position: Int)

        /**
         * Event raised when user clicks on button
         */
        fun onButtonClick()
    }

    /**
     * The view-type constants must stay distinct, because onCreateViewHolder and onBindViewHolder
     * pick the holder and the cast from them.
     */
    companion object {
        private val TAG = JourneyDetailsAdapter::class.java.simpleName

        // View type for a default line item
        private const val VIEW_TYPE_DEFAULT = 1
        // View type for a transit line item
        private const val VIEW_TYPE_TRANSIT = 2
        // View type for a message line item
        private const val VIEW_TYPE_MESSAGE = 3
        // View type for a Button line item
        private const val VIEW_TYPE_BUTTON = 4
    }

    /**
     * The casts hold because onCreateViewHolder creates the holder class that matches each view
     * type. A position whose type is -1 gets no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both line indices are recomputed by scanning the items on every default or transit bind.
        // This stays correct because the list never changes.
        when(getItemViewType(position)) {
            VIEW_TYPE_DEFAULT -> {
                (holder as DefaultCardViewHolder).bind(
                    journeyDetailsActionListener,
                    items[position] as JourneyDetailsDefaultCard,
                    position,
                    firstLineIndex(),
                    lastLineIndex(),
                    occupancyEnabled,
                    topMarginEnabled)
            }
            // The context comes from the holder's own view. lineInfos is read by position, so a
            // missing list or a list that is too short gives null.
            VIEW_TYPE_TRANSIT -> {
                (holder as TransitCardViewHolder).bind(
                    holder.itemView.context,
                    journeyDetailsActionListener,
                    (items[position]) as JourneyDetailsTransitCard,
                    position,
                    firstLineIndex(),
                    lastLineIndex(),
                    lineInfos?.getOrNull(position),
                    topMarginEnabled)
            }
            VIEW_TYPE_MESSAGE -> {
                (holder as MessageViewHolder).bindMessage(items[position] as MessageCard)
            }
            VIEW_TYPE_BUTTON -> {
                (holder as ButtonViewHolder).bindButton(items[position] as JourneyDetailsButtonCard)
            }
        }
    }

    /**
     * Each binding is inflated with attachToParent false because RecyclerView attaches the item
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_DEFAULT -> DefaultCardViewHolder(
                JourneyDetailsDefaultCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                itemSpacing,
                journeyDetailsActionListener
            )

            // No listener is passed in; TransitCardViewHolder gets it on each bind.
            VIEW_TYPE_TRANSIT -> TransitCardViewHolder(
                JourneyDetailsTransitCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                itemSpacing
            )

            // The message holder takes no spacing, so the message card never gets a top margin.
            VIEW_TYPE_MESSAGE -> MessageViewHolder(
                JourneyDetailsMessageCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> ButtonViewHolder(
                    JourneyDetailsButtonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                itemSpacing,
                journeyDetailsActionListener
            )
        }
    }
}
