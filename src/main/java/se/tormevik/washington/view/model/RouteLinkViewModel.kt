package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date

/**
 * One route link of a journey: a ride on one line (or a walk) from a departure stop to an arrival
 * stop, with the colours and number it is drawn with and its disruptions.
 */
data class RouteLinkViewModel(
    val id: String,
    val color: Int,
    val number: String?,
    val isSelectable: Boolean,
    val cardSize: CardSize?,
    val leg: LegViewModel,
    val departure: StopEvent,
    val arrival: StopEvent,
    val line: LineViewModel,
    val disruptions: List<Disruption>? = null,
    val stopCount: Int = 0,
    val occupancyLevel: Int? = null,
    val walkDistance: String? = null
) : Serializable {

    /**
     * A departure or arrival: the stop, its timetable and expected time, delay in minutes, whether
     * it is cancelled, the platform and the stop's id (null for a point that is no stop).
     */
    data class StopEvent(
        val name: String,
        val plannedTime: Date?,
        val expectedTime: Date?,
        val delay: Int,
        val isCancelled: Boolean,
        val platform: String?,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val id: String? = null
    ) : Serializable {
        /** The expected time when [realtime] (the timetable time when none is known), else the timetable time. */
        fun time(realtime: Boolean): Date? = if (realtime) expectedTime ?: plannedTime else plannedTime
    }

    /** The line ridden: its id, name, colours and the direction it runs towards. */
    data class LineViewModel(
        val id: String?,
        val name: String,
        val color: Int,
        val iconColor: Int?,
        val direction: String
    ) : Serializable
}

/** The width a route link's card is drawn with in a journey suggestion. */
data class CardSize(val widthPx: Int) : Serializable
