package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.Coordinate

/**
 * A proposed ticket for one group (part) of a trip, as the ticket configurator uses it.
 */
data class TicketProposalViewModel(
    val groupId: String?,
    val productId: CaseInsensitiveId,
    val priceModelId: CaseInsensitiveId?,
    val leftColor: List<String>,
    val rightColor: List<String>,
    val center: Coordinate?,
    val radius: Double?,
    val travelAreaIds: List<String>,
    val productRef: String?,
    val isTrip: Boolean,
    val bulkDimension: String?
) : Serializable
