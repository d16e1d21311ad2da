package se.tormevik.washington.ticket.adapter

/**
 * A row of the wallet lists. Items of the same class are equal unless a subclass tells more
 * (subclasses compare their own fields after super.equals).
 */
abstract class TicketListItem {
    abstract val type: TicketListItemType

    open fun isSameItem(data: TicketListItem): Boolean = this == data

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()
}
