package se.tormevik.washington.data.model

/**
 * The body of a new deviation subscription (POST v2/Application/{appId}/DeviationSubscriptions):
 * the line and journey followed, its name, the week days it applies on and the journey's times.
 */
data class DeviationSubscriptionRequest(
    val lineId: String? = null,
    val journeyId: String? = null,
    val name: String? = null,
    val weekDays: List<String> = emptyList(),
    val journeyTimes: JourneyTimes? = null
)
