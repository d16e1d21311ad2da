package se.tormevik.washington.search

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import se.tormevik.washington.R
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.view.MapSearchToggle
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Picking From and To on the map search screen. The toggle in [mapContainer] says which of the two
 * a pick sets (From first, then To); a pick is a stop marker, a stop of the list in the bottom
 * sheet (the stops near the camera), or the map centre ([fabPrimary]). [fabSecondary] hands the
 * chosen route to the [listener] once both are set.
 */
class MapController(
    mapContainer: ViewGroup,
    private val map: () -> GoogleMap?,
    private val bottomSheet: View,
    private val fabPrimary: FloatingActionButton,
    private val resources: Resources,
    private val fabSecondary: FloatingActionButton,
    private val activity: Activity,
    private val listener: Listener,
    suggestionList: RecyclerView,
    private val mapOverlay: View,
    lifecycleOwner: LifecycleOwner,
) {
    /** Told of the route the user chose. */
    interface Listener {
        fun onRouteSelected(from: Endpoint, to: Endpoint)
    }

    private val toggle: MapSearchToggle = mapContainer.findViewById(R.id.mapSearchToggle)
    private val stopsAdapter = JourneySuggestionFragment.PointSuggestionAdapter { pick(it) }
    private var from: Endpoint? = null
    private var to: Endpoint? = null

    /** The positions of the chosen From and To. */
    val fromToCoordinates: List<LatLng>
        get() = listOfNotNull(from, to).filter { it.isValid() }.map { LatLng(it.lat, it.lon) }

    init {
        suggestionList.layoutManager = LinearLayoutManager(activity)
        suggestionList.adapter = stopsAdapter
        MapUtils.nearbyStops().observe(lifecycleOwner) { stops -> stopsAdapter.submit(stops.map { it.toEndpoint() }) }
        toggle.selectFromTarget()
        fabPrimary.setOnClickListener {
            map()?.cameraPosition?.target?.let { centre ->
                pick(TravelPointViewModel.create(
                    id = "", name = resources.getString(R.string.map_search_position, centre.latitude, centre.longitude),
                    type = LocationType.LOCATION, lat = centre.latitude, lon = centre.longitude, shortcut = null, meters = null
                ))
            }
        }
        fabSecondary.setOnClickListener {
            val from = from
            val to = to
            if (from != null && to != null) listener.onRouteSelected(from, to)
        }
    }

    /** Starts from the route of the search. */
    fun showRoute(from: Endpoint?, to: Endpoint?) {
        this.from = from
        this.to = to
        update()
    }

    fun onCameraIdle() {
        bottomSheet.visibility = View.VISIBLE
    }

    fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) bottomSheet.visibility = View.GONE
    }

    /** A marker (titled by its stop's name, tagged by its id) picked on the map or from the list. */
    fun onMarkerSelected(title: String?, marker: Marker, fromList: Boolean) {
        val position = marker.position
        pick(TravelPointViewModel.create(
            id = marker.tag as? String ?: "", name = title ?: "", type = LocationType.STOP,
            lat = position.latitude, lon = position.longitude, shortcut = null, meters = null
        ))
    }

    private fun pick(point: Endpoint) {
        if (toggle.currentTarget == MapSearchToggle.Target.To) {
            to = point
        } else {
            from = point
            toggle.selectToTarget()
        }
        update()
    }

    private fun update() {
        toggle.setFromText(from?.name ?: resources.getString(R.string.dashboard_from_hint))
        toggle.setToText(to?.name ?: resources.getString(R.string.dashboard_to_hint))
        toggle.setFromIndicatorVisible(from != null)
        toggle.setToIndicatorVisible(to != null)
        mapOverlay.visibility = if (from != null && to != null) View.GONE else View.VISIBLE
        fabSecondary.isEnabled = from != null && to != null
    }

    private fun StopArea.toEndpoint(): Endpoint = TravelPointViewModel.create(
        id = id ?: "", name = name ?: "", type = LocationType.STOP,
        lat = latitude ?: 0.0, lon = longitude ?: 0.0, shortcut = null, meters = null
    )
}
