/*
 * Shows promoted campaign cards from a list of CampaignTicketsData, and ListAdapter diffs each
 * submitted list through CampaignTicketsDiffCallback. Binding a card gets its colors and image
 * through extension functions on CampaignTicketsData, which pick light or dark values for the
 * current mode. Tapping a card sends that item's offerId to onButtonClicked.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WalletEntryPromotedCampaignCardBinding
import se.tormevik.washington.utils.ViewUtils

class CampaignTicketsAdapter(
    private val onButtonClicked: (String) -> Unit
) :
    ListAdapter<CampaignTicketsData, CampaignTicketsAdapter.CampaignTicketsViewHolder>(
        CampaignTicketsDiffCallback()
    ) {
    override fun onBindViewHolder(holder: CampaignTicketsViewHolder, position: Int): Unit =
        with(holder.binding) {
            // The item is captured at bind time, and a recycled holder gets a new listener on
            // rebind, so a click always reports the offer id of the card currently shown.
            val item = getItem(position)

            root.setOnClickListener {
                onButtonClicked(item.offerId)
            }

            ticketTypePromotedCampaignCardContent.apply {
                ViewUtils.hide(defaultTicketTypeIcon)
                ViewUtils.rotate(campaignIconContainer)
                campaignIconContainer.setBackgroundColor(item.getCampaignBackgroundColor(root.context)) // Set the color
                campaignIcon.setImageBitmap(item.getCampaignImageBitmap())
                // Holders are reused, so the old tint is cleared first; without this, an item with
                // no icon color would keep the previous item's tint.
                campaignIcon.clearColorFilter()
                item.getCampaignIconColor(root.context)?.let {
                    campaignIcon.setColorFilter(it)
                }
                ticketTypeName.text = item.name
                ticketTypeDescription.text = item.description
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignTicketsViewHolder {
        return CampaignTicketsViewHolder(
            WalletEntryPromotedCampaignCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class CampaignTicketsViewHolder(val binding: WalletEntryPromotedCampaignCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CampaignTicketsDiffCallback : DiffUtil.ItemCallback<CampaignTicketsData>() {
        override fun areItemsTheSame(
            oldItem: CampaignTicketsData,
            newItem: CampaignTicketsData
        ): Boolean {
            // Identity is the offer id alone, so two entries sharing an offerId count as the same
            // item and are treated as moved or changed rather than as separate rows.
            return oldItem.offerId == newItem.offerId
        }

        override fun areContentsTheSame(
            oldItem: CampaignTicketsData,
            newItem: CampaignTicketsData
        ): Boolean {
            // Data class equality compares every field, so a change in any color, image or text
            // rebinds the card.
            return oldItem == newItem
        }
    }
}
