/*
 * Shows ColorSpec ticket types as clickable cards in a RecyclerView and diffs submitted lists by
 * id and text. Each bind fills the name and description, then shows either a campaign icon or a
 * tinted default icon. Campaign icons load in a coroutine on the application scope and are applied
 * on the main thread. The holder keeps that job so that a rebind cancels the earlier load first.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TicketTypeCardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.ViewUtils

class TicketTypeAdapter(
    val onItemClickListener: (ColorSpec) -> Unit
) : ListAdapter<ColorSpec, TicketTypeAdapter.TicketTypeViewHolder>(TicketTypeDiffCallback()) {

    inner class TicketTypeViewHolder(val binding: TicketTypeCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Load started by the last bind of this holder; it is cancelled on rebind so a stale
         * bitmap can't land on a recycled card.
         */
        var campaignJob: Job? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketTypeViewHolder {
        val binding = TicketTypeCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TicketTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TicketTypeViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding

        val contentBinding = binding.ticketTypeCardContent
        // Set ticket type name
        contentBinding.ticketTypeName.text = item.name

        // Set description
        contentBinding.ticketTypeDescription.text = item.description
        // Hidden when the description is empty, so such a card shows only the name.
        ViewUtils.setVisible(
            contentBinding.ticketTypeDescription,
            contentBinding.ticketTypeDescription.text.isNotEmpty()
        )

        // Handle campaign icon or default icon
        ViewUtils.setVisible(contentBinding.campaignIconContainer, item.hasCampaignFlag)
        ViewUtils.setVisible(contentBinding.defaultTicketTypeIcon, !item.hasCampaignFlag)

        // Cancelled on every bind, including non-campaign items, since the recycled holder may
        // still be loading for an earlier item.
        holder.campaignJob?.cancel()
        if (item.hasCampaignFlag) {
            // Load campaign icon off the main thread
            holder.campaignJob = ServiceLocator.applicationScope().launch {
                // Try to load campaign icon
                val campaignBitmap = item.loadCampaignBitmap()
                // View updates must run on the main thread, so the background, bitmap and tint are
                // set together once loading ends.
                withContext(Dispatchers.Main) {

                    // Set campaign background color
                    contentBinding.campaignIconContainer.setBackgroundColor(
                        item.getCampaignColor(contentBinding.root.context)
                    )

                    // Set icon
                    contentBinding.campaignIcon.setImageBitmap(campaignBitmap)

                    // Set icon filter color
                    item.getCampaignTextColor(contentBinding.root.context)?.let {
                        // Without a campaign text color, any earlier filter is cleared.
                        contentBinding.campaignIcon.setColorFilter(it)
                    } ?: contentBinding.campaignIcon.clearColorFilter()
                }
            }
        } else {
            // Set default icon color
            contentBinding.defaultTicketTypeIcon.setColorFilter(
                item.getFlavorColor(binding.root.context)
            )
        }

        // Spoken description for accessibility, with name and description filled into the format
        // string in that order.
        binding.root.contentDescription = binding.root.context.getString(
            R.string.content_description_ticket_configurator_ticket_type_button,
            item.name, item.description
        )

        // Captures the bound item, so each rebind replaces the listener with one for the new item.
        binding.root.setOnClickListener {
            onItemClickListener(item)
        }
    }

    public class TicketTypeDiffCallback : DiffUtil.ItemCallback<ColorSpec>() {
        override fun areItemsTheSame(oldItem: ColorSpec, newItem: ColorSpec): Boolean {
            // Same id means the same ticket type, letting DiffUtil update or move a card instead
            // of recreating it.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ColorSpec, newItem: ColorSpec): Boolean {
            // Only name and description are compared, so a change in campaign flag or colors alone
            // does not rebind the card.
            return oldItem.name == newItem.name && oldItem.description == newItem.description
        }
    }
}
