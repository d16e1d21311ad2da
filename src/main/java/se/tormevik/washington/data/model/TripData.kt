package se.tormevik.washington.data.model

/**
 * A trip prognosis (a line's changed route) beside the deviations; its attributes are the route
 * versions, each with a date.
 */
data class TripData(
    val id: String? = null,
    val iconName: String = "",
    val color: String? = null,
    val iconColor: String? = null,
    val startText: String? = null,
    val endText: String? = null,
    val description: String? = null,
    val priority: String? = null,
    val validFrom: String? = null,
    val validTo: String? = null,
    val attributes: List<Attribute>? = null
) {
    data class Attribute(
        val priority: String? = null,
        val dateText: String? = null,
        val name: String? = null
    )
}
