package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseModel
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel

/**
 * Answer of v1/Ticket/{ticketId}/SignedMtb.
 */
data class SignedMtbResult(
    val signedMtb: MtbDataModel,
    val patterns: List<TicketPatternDataModel>? = null
) : BaseModel()
