package se.tormevik.washington.data.model

/**
 * One deviation as the backend sends it. The dates are strings parsed by DeviationConverter2:
 * validFrom/validTo bound when it is shown at all, periodStart/periodEnd the period it applies to,
 * activeFrom/activeTo the time of day (and duration) of each occurrence, on the named weekdays
 * ("Monday", ...) or at the listed journey times.
 */
data class DeviationData(
    val id: String? = null,
    val header: String? = null,
    val description: String? = null,
    val iconName: String = "",
    val timeText: String? = null,
    val dateText: String? = null,
    val color: String? = null,
    val iconColor: String? = null,
    val priority: String? = null,
    val validFrom: String? = null,
    val validTo: String? = null,
    val periodStart: String? = null,
    val periodEnd: String? = null,
    val activeFrom: String? = null,
    val activeTo: String? = null,
    val weekdays: List<String>? = null,
    val journeyTimes: List<JourneyTimes>? = null
)
