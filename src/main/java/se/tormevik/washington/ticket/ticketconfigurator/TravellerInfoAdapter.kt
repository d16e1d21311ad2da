/*
 * Turns a list of (display name, traveller category) pairs into one-line text rows, each from the
 * platform's simple_list_item_1 layout. When submitList gets a new list, DiffUtil compares the old
 * and new rows by the callback below.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchase.TravelerCategory

/**
 * The notes under the chosen travellers: for each traveller type (its display name) what a
 * traveller of its category must be able to show.
 */
class TravellerInfoAdapter :
    ListAdapter<Pair<String, TravelerCategory>, TravellerInfoAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * simple_list_item_1 is a lone TextView, so the inflated root can be cast to TextView and held
     * directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (name, category) = getItem(position)
        val context = holder.text.context
        /**
         * The category's info is a string resource id that is resolved here and then placed, with
         * the name, into the traveller_info_item format.
         */
        holder.text.text = context.getString(R.string.traveller_info_item, name, context.getString(category.info))
    }

    private class DiffCallback : DiffUtil.ItemCallback<Pair<String, TravelerCategory>>() {
        /**
         * A row is identified by its display name, so a changed category under the same name
         * counts as an update, not as a new row.
         */
        override fun areItemsTheSame(oldItem: Pair<String, TravelerCategory>, newItem: Pair<String, TravelerCategory>) =
            oldItem.first == newItem.first

        override fun areContentsTheSame(oldItem: Pair<String, TravelerCategory>, newItem: Pair<String, TravelerCategory>) =
            oldItem == newItem
    }
}
