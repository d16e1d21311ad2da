/*
 * Data class that wraps a list of week-day strings, kept private rather than exposed.
 */
package se.tormevik.washington.data.model

data class JourneyTrackingUpdateRequestDataModel(private val weekDays: List<String>)
