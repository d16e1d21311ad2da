package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import java.io.Serializable

/**
 * The issuer signed MTB of a ticket: base64url CBOR {v, p}, when it expires and was issued, the
 * update schedule (seconds before expiry at which a new one is fetched) and the colour patterns.
 */
data class MtbDataModel(
    val mtb: String?,
    val expiry: String?,
    val issuedAt: String?,
    val updateSchedule: List<Int>? = null,
    val patterns: List<TicketPatternDataModel>? = null
) : Serializable
