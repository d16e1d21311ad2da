package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * Ticket proposals grouped by the group (part of a trip) they cover, in the order the groups were
 * first added. Adding to a group that exists appends to it.
 */
class OrderSummary : Serializable {
    private val groups = LinkedHashMap<String, MutableList<TicketProposalViewModel>>()

    fun addTicketProposals(groupId: String, proposals: List<TicketProposalViewModel>) {
        groups.getOrPut(groupId) { mutableListOf() }.addAll(proposals)
    }

    val groupIds: List<String> get() = groups.keys.toList()

    fun proposals(groupId: String): List<TicketProposalViewModel> = groups[groupId].orEmpty()

    val allProposals: List<TicketProposalViewModel> get() = groups.values.flatten()

    fun isEmpty(): Boolean = groups.isEmpty()

    override fun equals(other: Any?): Boolean = other is OrderSummary && other.groups == groups

    override fun hashCode(): Int = groups.hashCode()

    override fun toString(): String = "OrderSummary(groups=$groups)"
}
