/*
 * Renders a clickable row from ClickableItemBinding and forwards each tap on the row's root view
 * to the onClick lambda given at construction. Creating a holder inflates the layout, and binding
 * attaches the listener. The position is ignored, so every bound row triggers the same callback.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ClickableItemBinding
import se.tormevik.washington.view.BaseRecyclerAdapter

class ClickableItemAdapter(
    private val onClick: () -> Unit
) : BaseRecyclerAdapter<ClickableItemAdapter.ClickableItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ClickableItemBinding.inflate(layoutInflater, parent, false)
        return ClickableItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ClickableItemViewHolder, position: Int) {
        holder.bind()
    }

    inner class ClickableItemViewHolder(val binding: ClickableItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.apply {
                // Set again on every bind, which replaces any listener left on a recycled view.
                root.setOnClickListener { onItemClicked() }
            }
        }

        private fun onItemClicked() {
            onClick.invoke()
        }
    }
}
