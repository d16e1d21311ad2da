package se.tormevik.washington.view.model

import android.graphics.Color
import androidx.annotation.ColorInt
import java.io.Serializable
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/**
 * What the stop details screen opens with: the route link and stop it was opened from, the part
 * of the route to draw, and the journey's boarding and alighting stops (when opened from a
 * journey) so that the stops between them are marked. [loadRoutePoints] fetches the route's points
 * for a line id; it is not kept when the arguments are saved. [lineType] is the colour the stop
 * list's line is drawn in.
 */
data class StopDetailsInitialDataViewModel(
    val routeLinkId: String,
    val targetSid: Int,
    val stopName: String?,
    val stopIndex: Int,
    val startStopIndex: Int?,
    val routeId: Int,
    val section: RouteViewModel.Section?,
    val lineId: String,
    val firstStop: StopEvent?,
    val lastStop: StopEvent?,
    @Transient
    val loadRoutePoints: (suspend CoroutineScope.(String) -> List<List<RouteViewModel.Section.Point>>)?,
    @ColorInt
    val lineType: Int = Color.DKGRAY
) : Serializable {

    /**
     * A stop of the journey with the (timetable) time of its departure or arrival.
     */
    data class StopEvent(
        val name: String,
        val date: Date?,
        val label: String? = null
    ) : Serializable
}
