package se.tormevik.washington.data.model

/**
 * Asks which lines of a journey can be followed (POST v1/Journey/DeviationSubscriptionOptions):
 * the journey, by its id or its search tag.
 */
data class DeviationSubscriptionOptionsRequest(
    val journeyId: String? = null,
    val searchTag: String? = null
)
