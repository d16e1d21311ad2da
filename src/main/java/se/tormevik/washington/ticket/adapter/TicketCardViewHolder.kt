/*
 * Binds a PromotedCampaignWalletData to a promoted-campaign card. The default ticket icon is
 * replaced by a campaign icon whose background, bitmap and tint come from campaignTicketsData. The
 * name and description fill the texts, and a tap anywhere on the card runs the item's callback.
 */
package se.tormevik.washington.ticket.adapter

import app.databinding.WalletEntryPromotedCampaignCardBinding
import se.tormevik.washington.utils.ViewUtils

class TicketCardViewHolder(val binding: WalletEntryPromotedCampaignCardBinding) :
    BaseItemViewHolder(
        binding.root
    ) {

    fun bind(data: PromotedCampaignWalletData) {
        binding.ticketTypePromotedCampaignCardContent.apply {
            with(ViewUtils) { defaultTicketTypeIcon.hide() }
            ViewUtils.show(campaignIconContainer)
            campaignIconContainer.setBackgroundColor(data.campaignTicketsData.getCampaignBackgroundColor(root.context))
            campaignIcon.setImageBitmap(data.campaignTicketsData.getCampaignImageBitmap())

            // With no icon color the filter is cleared, so a tint from a previously bound campaign
            // does not carry over to a recycled card.
            data.campaignTicketsData.getCampaignIconColor(root.context)?.let { colorInt ->
                campaignIcon.setColorFilter(colorInt)
            } ?: campaignIcon.clearColorFilter()

            ticketTypeName.text = data.campaignTicketsData.name
            ticketTypeDescription.text = data.campaignTicketsData.description
            root.setOnClickListener { onCardClick(data) }
        }
    }

    private fun onCardClick(data: PromotedCampaignWalletData) {
        data.onButtonClickCallback.invoke()
    }
}
