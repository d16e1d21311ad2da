package se.tormevik.washington.location

import android.content.Context
import android.content.res.Resources
import android.location.Location
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.washington.R
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.search.JourneyRepository
import se.tormevik.washington.view.model.Endpoint

/**
 * The journey map's drawing: its settings and start camera, the From/To route, and the stop
 * markers near the camera. The stops last loaded are also kept as data ([nearbyStops]), which
 * the map search lists under the map.
 */
object MapUtils {

    /** Where a map first looks: the city centre. */
    @JvmField
    val DEFAULT_POSITION = LatLng(59.3303, 18.0586)
    const val DEFAULT_ZOOM = 14f

    /** Stops within this distance of the camera are shown. */
    const val NEARBY_METRES = 3000f

    /** Gives the map a marker load draws on, while that map is still in use. */
    interface MapProvider {
        fun getMap(): GoogleMap?
        fun isValid(): Boolean
    }

    private val nearbyStops = MutableLiveData<List<StopArea>>(emptyList())

    /** The stops near the camera from the last marker load, nearest first. */
    @JvmStatic
    fun nearbyStops(): LiveData<List<StopArea>> = nearbyStops

    @JvmStatic
    fun setupMapUi(map: GoogleMap) {
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
    }

    @JvmStatic
    fun setupCamera(map: GoogleMap) {
        map.setMinZoomPreference(8f)
    }

    @JvmStatic
    fun applyStyle(context: Context, map: GoogleMap) {
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    @JvmStatic
    fun moveCameraToDefault(map: GoogleMap?) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_POSITION, DEFAULT_ZOOM))
    }

    /** Stops listening to the map before it is cleared. */
    @JvmStatic
    fun releaseMap(map: GoogleMap, context: Context) {
        map.setOnCameraIdleListener(null)
        map.setOnCameraMoveStartedListener(null)
        map.setOnMarkerClickListener(null)
    }

    /**
     * Draws the chosen From and To (a marker each, and a line between them when both are known)
     * and fits the camera to them, [padding] pixels in from the map's edges. [overlay] (the centre
     * pin) shows only while a point is still to be picked.
     */
    @JvmStatic
    fun updateRoute(
        showMarkers: Boolean, from: Endpoint?, to: Endpoint?, map: GoogleMap?, overlay: View,
        resources: Resources, context: Context, padding: Int, extraPoints: List<LatLng>,
    ) {
        overlay.visibility = if (from != null && to != null) View.GONE else View.VISIBLE
        map ?: return
        val points = listOfNotNull(from, to).filter { it.isValid() }.map { LatLng(it.lat, it.lon) } + extraPoints
        if (showMarkers) {
            listOfNotNull(from?.takeIf { it.isValid() }, to?.takeIf { it.isValid() }).forEach {
                map.addMarker(MarkerOptions().position(LatLng(it.lat, it.lon)).title(it.name))
            }
        }
        if (from != null && to != null && points.size >= 2) {
            map.addPolyline(PolylineOptions().addAll(points).color(resources.getColor(R.color.defaultBarBackgroundColor, context.theme)))
            val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        }
    }

    /**
     * Loads the stop areas and shows those near the camera as markers (titled by name, tagged by
     * id), keyed by id in [markers]: new ones are added, ones out of range removed. The chosen
     * From/To positions ([fromToCoordinates]) get no stop marker of their own.
     */
    @JvmStatic
    fun loadMarkers(
        scope: CoroutineScope, context: Context, provider: MapProvider,
        markers: HashMap<String, Marker>, fromToCoordinates: List<LatLng>,
    ): Job = scope.launch {
        val centre = provider.getMap()?.cameraPosition?.target ?: return@launch
        val result = JourneyRepository.get().searchStopAreas("")
        if (!result.isSuccess()) return@launch
        val near = result.data?.stopAreas.orEmpty()
            .filter { it.id != null && it.latitude != null && it.longitude != null }
            .map { it to distance(centre, LatLng(it.latitude!!, it.longitude!!)) }
            .filter { (_, metres) -> metres <= NEARBY_METRES }
            .sortedBy { (_, metres) -> metres }
            .map { it.first }
            .filter { stop -> fromToCoordinates.none { distance(it, LatLng(stop.latitude!!, stop.longitude!!)) < 1f } }
        nearbyStops.value = near
        val map = provider.getMap()?.takeIf { provider.isValid() } ?: return@launch
        val ids = near.map { it.id!! }.toSet()
        markers.keys.filter { it !in ids }.forEach { markers.remove(it)?.remove() }
        near.filter { it.id !in markers }.forEach { stop ->
            map.addMarker(MarkerOptions().position(LatLng(stop.latitude!!, stop.longitude!!)).title(stop.name))?.let {
                it.tag = stop.id
                markers[stop.id!!] = it
            }
        }
    }

    private fun distance(a: LatLng, b: LatLng): Float {
        val out = FloatArray(1)
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, out)
        return out[0]
    }
}
