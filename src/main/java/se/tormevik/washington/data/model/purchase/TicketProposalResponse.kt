package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.BaseModel

/**
 * The ticket proposals for a trip or an area (POST TicketProposal), in groups: one group per part
 * of the trip (from, via/to), each with the tickets that cover it.
 */
data class TicketProposalResponse(
    val proposalGroups: List<ProposalGroup>? = null
) : BaseModel() {
    data class ProposalGroup(
        val groupId: String? = null,
        val ticketProposals: List<TicketProposal> = emptyList()
    ) : Serializable
}

/**
 * What a proposed ticket costs: its product and price model, its colour pattern (left and right
 * colours) and the dimension its price is counted in.
 */
data class PriceDetails(
    val productId: CaseInsensitiveId,
    val priceModelId: CaseInsensitiveId? = null,
    val ticketPattern: TicketPattern? = null,
    val bulkDimension: String? = null
) : Serializable {
    data class TicketPattern(
        val left: List<String>? = null,
        val right: List<String>? = null
    ) : Serializable
}

/** Extra properties of a proposed ticket. */
data class TicketProperties(
    val productRef: String? = null
) : Serializable
