/*
 * Shows ColorSpec items as clickable rows with a name and a description. Each row shows either a
 * tinted default icon or a campaign icon whose bitmap loads in a coroutine on an app-wide scope.
 * The holder's boundItem records which item the row last showed, so a load that finishes after the
 * row was rebound is dropped. The diff matches items by id and treats them as unchanged when the
 * name and description are equal.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TicketTypeItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.ViewUtils.setGone
import se.tormevik.washington.utils.ViewUtils.setVisible

class TicketTypeAdapter2(val onItemClickListener: (ColorSpec) -> Unit) : ListAdapter<ColorSpec, TicketTypeAdapter2.TicketTypeViewHolder>(TicketTypeDiffCallback()) {

    inner class TicketTypeViewHolder(val binding: TicketTypeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Written on every bind and read on the main thread after the campaign bitmap loads.
         */
        var boundItem: ColorSpec? = null
    }

    override fun onBindViewHolder(holder: TicketTypeViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            // Hide unused elements
            ticketTypeArrow.setGone()

            ticketTypeName.text = item.name
            ticketTypeDescription.text = item.description

            // Set up icon and image based on campaign status
            campaignIconContainer.setVisible(hasCampaignFlag(item))

            val hasAnyCampaignFlag = hasCampaignFlag(item)
            // Set before the load starts, so the check after loading sees the latest bind.
            holder.boundItem = item
            defaultTicketTypeIcon.setVisible(!hasAnyCampaignFlag)

            if (hasAnyCampaignFlag)
            {
                // Load the campaign image, then apply it on the main thread
                ServiceLocator.AppScopeProvider.scope.launch {
                    val imageBitmap = loadCampaignBitmap(item)

                    // View changes are made on the main thread, whatever thread loaded the bitmap.
                    withContext(Dispatchers.Main)
                    {
                        // The check is by identity, so a row rebound to a different instance, even
                        // an equal one, skips this update.
                        if (holder.boundItem !== item) return@withContext
                        campaignIconContainer.setBackgroundColor(getCampaignColor(item, root.context))
                        campaignIcon.setImageBitmap(imageBitmap)

                        // The icon is tinted when the campaign defines a text color; otherwise any
                        // earlier filter is cleared.
                        getCampaignTextColor(item, root.context)?.let { textColor ->
                            campaignIcon.setColorFilter(textColor)
                        } ?: campaignIcon.clearColorFilter()

                    }
                }
            }
            else
            {
               // Without a campaign, only the default icon is shown, tinted with the flavor color.
               defaultTicketTypeIcon.setColorFilter(getFlavorColor(item, root.context))
            }

            // The spoken label uses the name and description just set on the row.
            root.contentDescription = root.context.getString(R.string.content_description_ticket_configurator_ticket_type_button, ticketTypeName.text, ticketTypeDescription.text)

            // The listener captures this bind's item, so a rebind replaces it.
            root.setOnClickListener {
                onItemClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketTypeViewHolder {
        val binding = TicketTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TicketTypeViewHolder(binding)
    }

    class TicketTypeDiffCallback : DiffUtil.ItemCallback<ColorSpec>() {
        override fun areItemsTheSame(oldItem: ColorSpec, newItem: ColorSpec): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ColorSpec, newItem: ColorSpec): Boolean {
            // Only the name and description are compared, so an item whose other fields change
            // keeps its row as bound.
            return oldItem.name == newItem.name &&
                    oldItem.description == newItem.description
        }
    }
}
