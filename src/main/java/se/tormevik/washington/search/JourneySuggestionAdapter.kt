/*
 * Renders JourneyItem cards in a RecyclerView. Each bind rebuilds the card's chip row from
 * scratch: an optional walk chip, then one chip per route link, then an optional closing walk
 * chip. A tap hands the whole item back through onSelected. submit replaces the list wholesale.
 */
package se.tormevik.washington.search

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R
import se.tormevik.washington.view.model.RouteLinkViewModel

/**
 * The journey cards of a search as [JourneyCardMapper] builds them: departure and arrival times,
 * the duration, and one coloured chip per route link (walks split off at the ends included). A
 * card opens the journey's details.
 */
class JourneySuggestionAdapter(private val onSelected: (JourneyItems.JourneyItem) -> Unit) :
    RecyclerView.Adapter<JourneySuggestionAdapter.Holder>() {

    private var items: List<JourneyItems.JourneyItem> = emptyList()

    fun submit(list: List<JourneyItems.JourneyItem>) {
        items = list
        // The whole list is swapped without diffing, so every visible card binds again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.journey_suggestion_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val links = item.links
        // The times run from the first link's departure to the last link's arrival. For example,
        // links at 08:05–08:20 and 08:30–09:10 give "08:05 – 09:10"; with no links the text is
        // empty.
        holder.times.text = if (links.isEmpty()) "" else
            "${links.first().departureTime} – ${links.last().arrivalTime}"
        holder.duration.text = item.durationText
        // A recycled holder still has the previous card's chips, so they are removed before new
        // ones are added.
        holder.links.removeAllViews()
        item.firstWalk?.let { holder.links.addView(walkChip(holder.links, it)) }
        links.forEach { link ->
            holder.links.addView(TextView(holder.links.context).apply {
                // The line is shown, or the number when the link has no line.
                text = link.line ?: link.number
                gravity = Gravity.CENTER
                background = link.legBackground
                setTextColor(link.legTextColor)
                // A width of 0 with weight widthFraction splits the space the wrap-content walk
                // chips leave over by fraction. For example, fractions 0.25 and 0.75 make the
                // second chip three times as wide as the first.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, link.widthFraction)
            })
        }
        item.lastWalk?.let { holder.links.addView(walkChip(holder.links, it)) }
        holder.itemView.setOnClickListener { onSelected(item) }
    }

    private fun walkChip(parent: ViewGroup, walk: RouteLinkViewModel): View = TextView(parent.context).apply {
        text = context.getString(R.string.journey_suggestion_walk)
        gravity = Gravity.CENTER
        // Every walk chip shows the same word; the walk's distance is only in the content
        // description, for accessibility services.
        contentDescription = walk.walkDistance
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val times: TextView = view.requireViewById(R.id.suggestionTimes)
        val duration: TextView = view.requireViewById(R.id.suggestionDuration)
        val links: LinearLayout = view.requireViewById(R.id.suggestionLinks)
    }
}
