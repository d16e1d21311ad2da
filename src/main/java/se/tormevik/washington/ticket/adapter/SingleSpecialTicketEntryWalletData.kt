/*
 * Holds the title and optional click action for a single special-ticket entry. Equality and hash
 * use the base item, title and type only, so a new instance with the same title but another
 * onClick compares equal and a diff treats it as unchanged.
 */
package se.tormevik.washington.ticket.adapter

class SingleSpecialTicketEntryWalletData(
    val title: String,
    val onClick: (() -> Unit)? = null
) : TicketListItem() {
    override val type: TicketListItemType = TicketListItemType.SPECIAL_TICKETS

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SingleSpecialTicketEntryWalletData

        if (title != other.title) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
