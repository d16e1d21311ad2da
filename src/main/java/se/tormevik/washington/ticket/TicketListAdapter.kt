/*
 * Holds ticket items that are shown either collapsed or expanded. Collapsed shows the item nearest
 * the current location plus an empty trailing item; expanded shows all items sorted by name.
 * setItems builds both lists and picks the starting mode, while setExpanded and clearItems switch
 * what the count and bind methods read. Subclasses supply the view holders, and every bind fades
 * the row in.
 */
package se.tormevik.washington.ticket

import android.location.Location
import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData

abstract class TicketListAdapter(val onItemClickCallback: (TicketPrepareData) -> Unit) :
        RecyclerView.Adapter<TicketListAdapter.TicketListViewHolder>()
{
    class TicketListItem(
        val name: String? = null,
        val ticketData: TicketPrepareData? = null,
        val latLng: LatLng? = null
    )

    abstract class TicketListViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)
    {

        /**
         * Subclasses must call this. It starts each bound row fully transparent and animates it to
         * opaque.
         */
        @CallSuper
        open fun bind(ticketData: TicketListItem)
        {
            itemView.alpha = 0f
            itemView.animate().alpha(1f).start()
        }
    }

    companion object {
        private const val COLLAPSED_LIMIT = 3
    }

    private val collapsedItems = mutableListOf<TicketListItem>()
    private val sortedItems = mutableListOf<TicketListItem>()
    private var expanded = false

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyDataSetChanged()
    }

    private fun getVisibleItems(): List<TicketListItem> {
        return if (expanded) sortedItems else collapsedItems
    }

    /**
     * Leaves both lists empty and the adapter collapsed, so no rows are shown.
     */
    fun clearItems() {
        collapsedItems.clear()
        sortedItems.clear()
        setExpanded(false)
    }

    override fun getItemCount(): Int {
        return getVisibleItems().size
    }

    override fun onBindViewHolder(holder: TicketListViewHolder, position: Int) {
        holder.bind(getVisibleItems().get(position))
    }

    fun setItems(list: List<TicketListItem>, currentLocation: Location?) {
        collapsedItems.clear()
        sortedItems.clear()

        // sortedBy puts items with a null name first.
        sortedItems.addAll(list.sortedBy { it.name })

        if (list.isNotEmpty() && currentLocation != null) {
            val results = FloatArray(1)
            // Items without latLng are skipped, so if none has a position the first item of the
            // unsorted input is kept.
            var closestItem: TicketListItem = list.first()
            var closestDist = Float.MAX_VALUE

            list.forEach { item: TicketListItem ->
                item.latLng?.let { latLng: LatLng ->
                    Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, latLng.latitude, latLng.longitude, results)
                    if (results[0] < closestDist) {
                        closestDist = results[0]
                        closestItem = item
                    }
                }
            }

            collapsedItems.add(closestItem) // Only the closest item is shown when collapsed
        }

        // This is added even when no closest item was chosen, so without a location the collapsed
        // list holds only this item.
        collapsedItems.add(TicketListItem()) // Empty item as last entry of the collapsed list

        // For example, 5 items with a known location start collapsed with 2 rows, the closest item
        // and the empty one. With 3 items the list starts expanded and shows all 3.
        setExpanded(currentLocation == null || sortedItems.size <= COLLAPSED_LIMIT)
    }
}
