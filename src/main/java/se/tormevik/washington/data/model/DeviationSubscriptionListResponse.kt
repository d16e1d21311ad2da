package se.tormevik.washington.data.model

/**
 * The sections of tickets (and their subscriptions) a deviation subscription list holds.
 */
data class DeviationSubscriptionListResponse(
    val sections: List<TicketSection>? = null
) : BaseModel() {

    data class TicketSection(
        val title: String? = null,
        val subtitle: String? = null,
        val items: List<TicketItem>? = null
    ) {
        data class TicketItem(
            val name: String? = null,
            val description: String? = null,
            val validFromText: String? = null,
            val validToText: String? = null,
            val firstName: String? = null,
            val lastName: String? = null,
            val colorText: String? = null,
            val colorTextOrNull: String? = null,
            val ticketTypeCode: String? = null,
            val quantity: Int = 0,
            val priceInCents: Long = 0,
            val priceText: String? = null,
            val vatText: String? = null,
            val note: String? = null,
            /** The subscription's id (what deleting or updating it names). */
            val id: Int? = null
        )
    }
}
