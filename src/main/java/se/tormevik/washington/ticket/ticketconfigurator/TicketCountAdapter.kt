/*
 * Shows ticket counts as clickable rows, each labelled with a plural-aware string, and passes the
 * tapped count to the constructor callback. Items are BigDecimal values that ListAdapter diffs by
 * equality when a new list is submitted.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ArticleCountItemBinding
import java.math.BigDecimal
import se.tormevik.washington.R

class TicketCountAdapter(
    val onItemClickListener: (BigDecimal) -> Unit
) : ListAdapter<BigDecimal, TicketCountAdapter.TicketCountViewHolder>(DecimalDiffCallback()) {

    inner class TicketCountViewHolder(val binding: ArticleCountItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * BigDecimal equality also compares scale, so 2 and 2.00 count as different items and
     * different contents.
     */
    class DecimalDiffCallback : DiffUtil.ItemCallback<BigDecimal>() {
        override fun areItemsTheSame(oldItem: BigDecimal, newItem: BigDecimal): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: BigDecimal, newItem: BigDecimal): Boolean {
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: TicketCountViewHolder, position: Int) {
        val item: BigDecimal = getItem(position)
        holder.binding.apply {
            with(item) {
                // toInt drops any fraction, so 2.5 picks the plural form and shown number for 2.
                countText.text = root.context.resources.getQuantityString(
                    R.plurals.ticket_configurator_select_number_of_tickets_item, this.toInt(), this.toInt())
                // The content description repeats the visible text so screen readers announce the
                // count.
                root.contentDescription = countText.text
            }

            // The listener is set again on every bind, so a recycled row reports its current item
            // and not the one it showed before.
            root.setOnClickListener {
                onItemClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketCountViewHolder {
        return TicketCountViewHolder(
            ArticleCountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
