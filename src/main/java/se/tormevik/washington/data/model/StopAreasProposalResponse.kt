package se.tormevik.washington.data.model

/**
 * A proposed travel route (v2/StopAreasProposal): its stop areas in travel order, and for a
 * crossing its kind ("Bridge", "Ferry") and direction ("TowardsDenmark", "TowardsSweden").
 */
data class StopAreasProposalResponse(
    val travelPoints: List<TravelPointData>? = null,
    val crossingType: String? = null,
    val direction: String? = null
) : BaseModel()
