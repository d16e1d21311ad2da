/*
 * Lists traveler types as information cards, each showing a label and, when present, an icon
 * resource. Items are label/icon pairs. The label identifies an item for diffing, and the whole
 * pair decides whether a row must be rebound.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InformationBoxCardBinding
import se.tormevik.washington.utils.ViewUtils

class TravellerTypeAdapter :
    ListAdapter<Pair<String, Int?>, TravellerTypeAdapter.TravellerTypeViewHolder>(
        TravellerTypeDiffCallback()
    ) {

    inner class TravellerTypeViewHolder(val binding: InformationBoxCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    class TravellerTypeDiffCallback : DiffUtil.ItemCallback<Pair<String, Int?>>() {

        override fun areItemsTheSame(
            oldItem: Pair<String, Int?>,
            newItem: Pair<String, Int?>
        ): Boolean {
            // Rows are matched by label alone, so two items with the same label look like one item
            // to DiffUtil. A changed icon under the same label is treated as an updated row, not a
            // new one.
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(
            oldItem: Pair<String, Int?>,
            newItem: Pair<String, Int?>
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: TravellerTypeViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.informationBox.travellerTypeText.text = item.first
        // Visibility is set on every bind because a recycled holder may still show the previous
        // item's icon. With a null icon the view is hidden and its old image is left in place.
        ViewUtils.setVisible(holder.binding.informationBox.travellerTypeIcon, item.second != null)
        item.second?.let { imageResource ->
            holder.binding.informationBox.travellerTypeIcon.setImageResource(imageResource)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravellerTypeViewHolder {
        return TravellerTypeViewHolder(
            InformationBoxCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
