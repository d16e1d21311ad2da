/*
 * Shows campaign ticket offers in a RecyclerView, each row inflated from nim_list_entry. setItems
 * replaces the whole list and redraws it. onBindViewHolder passes each entry's name, description
 * and offerId to the holder, and the holder's click listener hands that offerId back through
 * onItemClickCallback.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.adapter.CampaignTicketsData

@StabilityInferred(parameters = 0)
class AddonListAdapter(val onItemClickCallback: (String) -> Unit) :
        RecyclerView.Adapter<AddonListAdapter.AddonViewHolder>() {
    private val items = ArrayList<CampaignTicketsData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        return AddonViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.nim_list_entry, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item.name, item.description, item.offerId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * stay hidden until setItems runs again; the full redraw rebinds every row.
     */
    fun setItems(list: List<CampaignTicketsData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class AddonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(name: String, description: String, offerId: String) {
            itemView.findViewById<TextView>(R.id.nimEntryHeaderText).text = name
            itemView.findViewById<TextView>(R.id.nimEntryDescriptionText).text = description
            // Every row shows the same image, whatever resource id ServiceLocator.imageResources()
            // gives at bind time.
            itemView.findViewById<ImageView>(R.id.nimEntryImage)
                    .setImageResource(ServiceLocator.imageResources().resourceId)
            // The listener is set again on each bind so that a recycled row reports its current
            // offer, not an earlier one.
            itemView.setOnClickListener { onItemClickCallback(offerId) }
        }
    }
}
