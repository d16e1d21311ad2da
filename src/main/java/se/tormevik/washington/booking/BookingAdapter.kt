/*
 * Shows a booking's summary rows in a RecyclerView. Each BookingListItem picks its layout by type,
 * that layout is inflated straight into a TextView holder, and the item's text is set on it.
 * ListAdapter diffs each submitted list using DIFF.
 */
package se.tormevik.washington.booking

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R

/** The booking summary's rows: titles (with the id bookingListItemTitle) and values. */
class BookingAdapter : ListAdapter<BookingListItem, BookingAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly.
     */
    override fun getItemViewType(position: Int) =
        if (getItem(position) is BookingListItem.Title) R.layout.booking_list_item_title else R.layout.booking_list_item

    /**
     * Both layouts must have a TextView as their root, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = when (val item = getItem(position)) {
            is BookingListItem.Title -> item.text
            is BookingListItem.Value -> item.text
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<BookingListItem>() {
            // Rows carry no id, so identity is equality; two equal values count as one row.
            override fun areItemsTheSame(oldItem: BookingListItem, newItem: BookingListItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: BookingListItem, newItem: BookingListItem) = oldItem == newItem
        }
    }
}
