/*
 * Wallet list item of type PROMOTED_CAMPAIGNS that carries campaign ticket data and a button
 * callback.
 */
package se.tormevik.washington.ticket.adapter

class PromotedCampaignWalletData(
    val campaignTicketsData: CampaignTicketsData,
    val onButtonClickCallback: () -> Unit
) : TicketListItem() {
    override val type: TicketListItemType = TicketListItemType.PROMOTED_CAMPAIGNS

    /**
     * Equality checks the class, the superclass state and campaignTicketsData only, so two items
     * that differ just in onButtonClickCallback compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PromotedCampaignWalletData

        return campaignTicketsData == other.campaignTicketsData
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + campaignTicketsData.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
