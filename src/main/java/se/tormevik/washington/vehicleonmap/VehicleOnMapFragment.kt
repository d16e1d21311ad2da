/*
 * Loads the chosen stop's passing departures once per view and lists them. Once the map is ready,
 * it connects to the vehicle hub and redraws routes and markers on each update. Lines, route
 * polylines and markers are kept in maps keyed by line id or vehicle id. showVehicles fills them,
 * and focusLine reads them when a departure is tapped. The MapView receives the fragment's
 * lifecycle calls, and onDestroyView cancels the hub job and drops the map objects, so a recreated
 * view starts afresh.
 */
package se.tormevik.washington.vehicleonmap

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.convert.RouteConverter
import app.line.LineModel
import app.line.VehicleModel
import app.map.RouteLines
import app.map.VehicleMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.DurationFormatter
import se.tormevik.washington.R
import se.tormevik.washington.RouteListItem
import se.tormevik.washington.RoutePassingAdapter
import se.tormevik.washington.VehicleOnMapArgs
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage.VehicleOnMapType
import se.tormevik.washington.data.model.RoutePassingViewModel
import se.tormevik.washington.data.model.RoutesPassingResponse
import se.tormevik.washington.data.model.VehicleOnMapSelectedStopDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.search.JourneyRepository
import se.tormevik.washington.vehicleonmap.signalr.LineGroup
import se.tormevik.washington.vehicleonmap.signalr.VehicleHub

/**
 * The vehicle map (destination vehicleOnMapFragment): the lines' routes and their vehicles, moved
 * as the vehicle hub reports them, and the next departure of each line direction from the chosen
 * stop (the one it is opened with, else the stop chosen last); a departure centres the map on a
 * vehicle of its line. Opened from the dashboard (VehicleOnMapArgs), the map looks where the
 * dashboard's does, at the city; else at the stop.
 */
class VehicleOnMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Both mapView and map are null before the view exists and after onDestroyView, so each use
     * goes through a safe call.
     */
    private var mapView: MapView? = null
    private var map: GoogleMap? = null
    /**
     * Cancelled before each new connect and in onDestroyView, so at most one hub stream updates
     * the markers.
     */
    private var hubJob: Job? = null
    private val hub = VehicleHub()
    /**
     * Line models by line id, replaced on every update. focusLine reads them to find the ids
     * behind a tapped line number.
     */
    private val lines = HashMap<String, LineModel>()
    /**
     * Polylines are added once per line id. Later updates for a known line do not redraw its
     * route.
     */
    private val routeLines = HashMap<String, RouteLines>()
    /**
     * Markers by vehicle id. An entry is removed, along with its marker, when an update no longer
     * holds that vehicle.
     */
    private val markers = HashMap<String, VehicleMarker>()
    /**
     * Stays null when the map was opened from the dashboard or the stop has no coordinates.
     * centre() then uses the default position.
     */
    private var stopPosition: LatLng? = null
    private lateinit var adapter: RoutePassingAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vehicle_on_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping a departure focuses the vehicles of its line number.
        adapter = RoutePassingAdapter { focusLine(it.lineNumber) }
        view.findViewById<RecyclerView>(R.id.departureList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        mapView = view.findViewById<MapView>(R.id.vehicleMapView).also {
            // Passes back the nested bundle that onSaveInstanceState stored under MAP_STATE.
            it.onCreate(savedInstanceState?.getBundle(MAP_STATE))
            // The map can become ready before or after the departures load. Both paths call
            // centre(), so the camera ends on the stop whichever finishes last.
            it.getMapAsync(this)
        }
        viewLifecycleOwner.lifecycleScope.launch { loadDepartures() }
    }

    private suspend fun loadDepartures() {
        val dao = ServiceLocator.vehicleStopDao()
        // The stop comes from the arguments, or else from the first stored stop. With neither,
        // nothing loads and the list stays empty.
        val stopId = arguments?.getString(ARG_STOP_AREA_ID) ?: dao.getAllVehicleStops()?.firstOrNull()?.stopId ?: return
        val result = JourneyRepository.get().getRoutesPassing(stopId)
        // Any result other than a success with data leaves the screen unchanged.
        val response = (result as? ApiResult.SuccessResult)?.data ?: return
        val stopName = response.stopArea?.name
        // Stores the stop with its name, position and the current time.
        dao.insertVehicleStop(
            VehicleOnMapSelectedStopDataModel(
                stopId, stopName, response.stopArea?.latitude, response.stopArea?.longitude, System.currentTimeMillis()
            )
        )
        // The safe calls skip the update when the fragment has no view.
        view?.findViewById<TextView>(R.id.vehicleStopName)?.text = stopName
        val openedFrom = arguments?.getString(VehicleOnMapArgs.KEY_TYPE)
        val latitude = response.stopArea?.latitude
        val longitude = response.stopArea?.longitude
        // When opened from the dashboard, stopPosition stays null and the camera keeps the default
        // position.
        if (openedFrom != VehicleOnMapType.DASHBOARD.name && latitude != null && longitude != null) {
            stopPosition = LatLng(latitude, longitude)
            centre()
        }
        // One timestamp is used for every row, so all the times left are measured from the same
        // moment.
        adapter.submitList(routeListItems(response, System.currentTimeMillis()))
    }

    /** The next departure of each line direction, grouped by line in departure order. */
    private fun routeListItems(response: RoutesPassingResponse, now: Long): List<RouteListItem> {
        // Keeps the first departure of each line and direction pair, in response order. For
        // example, 5→A 10:02, 5→A 10:12 and 5→B 10:05 give 5→A 10:02 and 5→B 10:05.
        val next = response.departures.orEmpty()
            .groupBy { it.lineId to it.towards }
            .values.map { it.first() }
        // Regrouping by line keeps each line's directions together, in the order each line first
        // appears.
        val byLine = next.groupBy { it.lineId }
        return byLine.values.flatMap { routes ->
            routes.mapIndexed { index, departure ->
                RouteListItem(toViewModel(departure, response.stopArea?.name, now), routes.size > 1, index == routes.size - 1)
            }
        }
    }

    private fun toViewModel(departure: RoutesPassingResponse.PassingDeparture, stopName: String?, now: Long): RoutePassingViewModel {
        // Adds the delay in minutes to the scheduled time, so 10:00 with a delay of 3 gives 10:03.
        // An unparsable time leaves time null, and timeLeft is then null too.
        val time = DateFormatter.parseDateOrNull(departure.dateTime)?.time?.plus((departure.delay ?: 0) * 60_000L)
        // A departure without a colour is shown in dark grey.
        val color = departure.color?.let { Color.parseColor(it) } ?: Color.DKGRAY
        return RoutePassingViewModel(
            timeLeft = time?.let { DurationFormatter.formatDuration(maxOf(0L, it - now) / 60_000L * 60_000L, requireContext()) },
            routeLinkKey = departure.routeLinkId,
            runNumber = null,
            lineNumber = departure.lineNumber.orEmpty(),
            displayLineNumber = departure.lineNumber,
            stopPosition = stopName,
            iconRes = lineTypeIcon(departure.group),
            color = ColorStateList.valueOf(color),
            iconColor = color,
            towards = departure.towards,
            previousRotation = null
        )
    }

    /**
     * The group must match a LineGroup name exactly. Any other value, or null, gets the unknown
     * icon.
     */
    private fun lineTypeIcon(group: String?): Int = when (group) {
        LineGroup.BUS.name -> R.drawable.ic_transport_bus
        LineGroup.TRAM.name -> R.drawable.ic_transport_tram
        LineGroup.TRAIN.name -> R.drawable.ic_transport_train
        else -> R.drawable.ic_transport_unknown
    }

    override fun onMapReady(gMap: GoogleMap) {
        map = gMap
        centre()
        // Cancelling first means a repeated onMapReady cannot leave two hub connections running.
        hubJob?.cancel()
        hubJob = hub.connect(viewLifecycleOwner.lifecycleScope) { showVehicles(it) }
    }

    private fun showVehicles(update: VehicleHub.Update) {
        // Updates that arrive while there is no map are dropped.
        val map = map ?: return
        for (route in update.lines) {
            val lineId = route.lineId ?: continue
            // Rebuilding and registering the line on each update lets MarkerIcons draw icons for
            // this line id.
            val line = LineModel(route, hub)
            lines[lineId] = line
            MarkerIcons.putLine(line)
            // Routes are drawn only for the first update of a line that carries one.
            if (lineId !in routeLines && route.route != null) {
                // Every path of the route is joined into one coordinate list.
                val coordinates = RouteConverter().convert(route.route).paths
                    .flatMap { path -> path.coordinates.map { LatLng(it.lat, it.lon) } }
                routeLines[lineId] = RouteLines(line.color ?: Color.DKGRAY, line.outLineColor ?: Color.WHITE, coordinates).apply {
                    secondaryLine = map.addPolyline(secondaryOptions)
                    primaryLine = map.addPolyline(primaryOptions)
                }
            }
        }
        // Each update is treated as the full set of vehicles: markers whose ids are not seen here
        // are removed below.
        val seen = HashSet<String>()
        for (position in update.vehicles) {
            val id = position.id ?: continue
            val lineId = position.lineId ?: continue
            // A vehicle without a bearing is flagged as such and given 0 as its bearing.
            val vehicle = VehicleModel(LatLng(position.lat, position.lon), position.bearing != null, position.bearing ?: 0f, position.status)
            seen += id
            val marker = markers[id]
            // A known vehicle moves its existing marker. A new one gets a marker labelled with its
            // line number, which is empty if the line is not known yet.
            if (marker != null) marker.updateVehicle(vehicle)
            else markers[id] = VehicleMarker(vehicle.alpha, vehicle, lineId, map, lines[lineId]?.lineNumber.orEmpty())
        }
        // Removes each vanished vehicle's marker from the map before dropping its entry.
        markers.entries.removeAll { (id, marker) -> (id !in seen).also { gone -> if (gone) marker.removeMarkers() } }
    }

    private fun centre() {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(stopPosition ?: MapUtils.DEFAULT_POSITION, MapUtils.DEFAULT_ZOOM))
    }

    /** Marks the vehicles of the line as focused and centres the map on the first of them. */
    private fun focusLine(lineNumber: String) {
        // Several line ids can share a number, so the vehicles of all of them are focused.
        val lineIds = lines.values.filter { it.lineNumber == lineNumber }.mapNotNull { it.lineId }
        // Every marker's focus is reset, so vehicles of a previously tapped line lose theirs.
        markers.values.forEach { it.focused = it.lineId in lineIds }
        // The first focused marker is picked in HashMap iteration order. If the line has no
        // vehicle, the camera does not move.
        markers.values.firstOrNull { it.focused }?.let {
            map?.animateCamera(CameraUpdateFactory.newLatLng(it.vehicle.position))
        }
    }

    /**
     * MapView only works when each lifecycle call is forwarded to it.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map's state goes in its own nested bundle, which onViewCreated hands back to
        // MapView.onCreate.
        mapView?.let { outState.putBundle(MAP_STATE, Bundle().also(it::onSaveInstanceState)) }
    }

    override fun onDestroyView() {
        // Cancelling the hub and nulling map keep late updates away from the destroyed map. The
        // lines and the departure list are kept.
        hubJob?.cancel()
        markers.clear()
        // Clearing routeLines lets a recreated view draw the routes again on its new map.
        routeLines.clear()
        map = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Read by loadDepartures; arguments() builds the bundle that sets it.
         */
        const val ARG_STOP_AREA_ID = "stopAreaId"
        private const val MAP_STATE = "vehicleMapState"

        /** Opens the map with the departures of this stop. */
        @JvmStatic
        fun arguments(stopAreaId: String): Bundle = bundleOf(ARG_STOP_AREA_ID to stopAreaId)
    }
}
