/*
 * Rows come from MyJourneyViewModel.journeys() once bind is called, and each new list replaces the
 * rows. The adapter keeps its own set of ids whose switch shows off, and updateTracking edits that
 * set. Switch and remove taps go back to the view model; before bind they are ignored.
 */
package se.tormevik.washington.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R

/** The rows of My journeys: each tracked journey with its tracking switch and a remove button. */
class JourneyAdapter : RecyclerView.Adapter<JourneyAdapter.Holder>() {

    private var viewModel: MyJourneyViewModel? = null
    private var items: List<MyJourneyViewModel.Journey> = emptyList()
    /**
     * Ids whose switch is drawn off; every other row is drawn on.
     */
    private val trackingOff = mutableSetOf<String>()

    fun bind(viewModel: MyJourneyViewModel, owner: LifecycleOwner) {
        this.viewModel = viewModel
        viewModel.journeys().observe(owner) { journeys ->
            items = journeys
            // A reloaded list starts with every switch on.
            trackingOff.clear()
            notifyDataSetChanged()
        }
    }

    /** The row's position of the journey [id]; -1 when it is not in the list. */
    fun positionOf(id: String): Int = items.indexOfFirst { it.id == id }

    fun updateTracking(subscription: MyJourneyViewModel.TrackingSubscription, active: Boolean) {
        if (active) trackingOff.remove(subscription.id) else trackingOff.add(subscription.id)
        // An id not in the list gives -1, so no row is redrawn.
        positionOf(subscription.id).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_journey, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val journey = items[position]
        // Joins the non-empty parts, one per line: name "A", description "" and note null give
        // "A".
        holder.text.text = listOfNotNull(journey.name, journey.description, journey.note)
            .filter { it.isNotEmpty() }.joinToString("\n")
        // Cleared before setting isChecked, so rebinding a recycled row does not call setTracking.
        holder.tracking.setOnCheckedChangeListener(null)
        holder.tracking.isChecked = journey.id !in trackingOff
        holder.tracking.setOnCheckedChangeListener { _: CompoundButton, on: Boolean -> viewModel?.setTracking(journey, on) }
        holder.remove.setOnClickListener { viewModel?.requestRemove(journey) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.myJourneyText)
        val tracking: CompoundButton = view.findViewById(R.id.myJourneyTracking)
        val remove: Button = view.findViewById(R.id.myJourneyRemove)
    }
}
