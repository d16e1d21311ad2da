/*
 * Lets the user choose a from/to route on a Google map and hands the choice back to
 * JourneySearchViewModel before navigating back. The MapView is driven by hand: each fragment
 * lifecycle callback is forwarded to it, and the map itself arrives later in onMapReady.
 * onMapReady stores the map and builds the MapController once. It defers the camera move and route
 * drawing until the view has a height. Each camera idle starts a marker-loading coroutine, which
 * is cancelled when the camera starts moving or the view is destroyed.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.Job
import se.tormevik.washington.R
import se.tormevik.washington.databinding.FragmentJourneyMapSearchBinding
import se.tormevik.washington.fragment.AnalyticsFragment
import se.tormevik.washington.fragment.navigateBack
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.JourneyMapViewModel
import java.lang.ref.WeakReference

class JourneyMapSearchFragment :
    AnalyticsFragment(),
    OnMapReadyCallback,
    MapController.Listener
{
    // Set in onMapReady and cleared in onDestroyView, so it is null before the map is delivered
    // and after the view is gone.
    private var map: GoogleMap? = null
    private var mapController: MapController? = null
    // Pixel padding around markers when the route is drawn, read from a dimension resource in
    // onCreateView.
    private var markerPadding = 0
    // Holds only the latest marker load, because each camera idle replaces it.
    private var markerJob: Job? = null
    private var viewBinding: FragmentJourneyMapSearchBinding? = null
    private val journeySearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(JourneySearchViewModel::class.java)
    }
    private val journeyMapViewModel by lazy {
        ViewModelProvider(requireActivity()).get(JourneyMapViewModel::class.java)
    }
    // Filled by MapUtils.loadMarkers and emptied in onDestroyView.
    private val markers = HashMap<String, Marker>()

    // Builds at most one controller per view, and returns early while the binding is unset, for
    // example before onCreateView finishes or after onDestroyView.
    private fun setupMapController(map: GoogleMap) {
        if (mapController != null || viewBinding == null) return
        viewBinding?.apply {
            // The lambda returns the map parameter, which shadows the field. It is non-null even
            // when the field is not assigned.
            mapController = MapController(this.searchLayout.mapContainer, { map }, this.bottomSheet, this.fabPrimary, resources, this.fabSecondary, requireActivity(), this@JourneyMapSearchFragment, this.suggestionList, this.mapOverlay, this@JourneyMapSearchFragment)
            // Shows the current from/to endpoints as soon as the controller exists.
            refreshControls()
        }
    }

    // Draws nothing when the binding is null, and passes the current endpoints, marker padding and
    // an empty list.
    private fun drawRoute() {
        viewBinding?.mapOverlay?.let {
            MapUtils.updateRoute(true,
                journeyMapViewModel.getFrom(),
                journeyMapViewModel.getTo(), map, it,
                resources, it.context, markerPadding, emptyList())
        }
    }

    // The FABs are still shown when the controller is null, because only showRoute is skipped.
    private fun refreshControls() {
        mapController?.showRoute(journeyMapViewModel.getFrom(), journeyMapViewModel.getTo())
        viewBinding?.fabPrimary?.show()
        viewBinding?.fabSecondary?.show()
    }

    override val fragmentId: Int get() = R.id.journeyMapSearchFragment

    // Called by MapController through its Listener interface, after which the search view model
    // holds the route.
    override fun onRouteSelected(from: Endpoint, to: Endpoint) {
        journeySearchViewModel.selectRoute(from, to)
        navigateBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentJourneyMapSearchBinding
            .inflate(inflater, container, false)
        markerPadding = resources.getDimensionPixelOffset(R.dimen.default_map_marker_padding_fullscreen)

        binding.searchLayout.backButton
            .setOnClickListener { navigateBack() }

        // Restores MapView state from the bundle nested under MAP_VIEW_KEY in onSaveInstanceState,
        // which is null on first creation.
        binding.mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_KEY))
        // onMapReady is called later, after this method has returned.
        binding.mapView.getMapAsync(this)
        binding.mapView.isClickable = false

        // Assigned here, so setupMapController and the lifecycle forwards below act only once the
        // view exists.
        viewBinding = binding
        return binding.root
    }

    // Records a cancel event, then leaves the back handling to the base class.
    override fun onBackPressed(): Boolean {
        trackEvent(
            R.string.category_map_search,
            R.string.action_map_action,
            R.string.label_map_search_cancelled
        )
        return super.onBackPressed()
    }

    // The map is released, cleared and nulled before the MapView is destroyed. The marker job is
    // then cancelled and the cache emptied, so no loading keeps running for a destroyed view.
    override fun onDestroyView() {
        map?.apply {
            MapUtils.releaseMap(this, requireContext())
            clear()
            map = null
        }
        viewBinding?.mapView?.let { it.onDestroy() }
        journeyMapViewModel.setMapActive(false)
        mapController = null
        markerJob?.cancel()
        markers.clear()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        viewBinding?.mapView?.let { it.onLowMemory() }
    }

    override fun onMapReady(gMap: GoogleMap) {
        map = gMap
        setupMapController(gMap)
        MapUtils.setupMapUi(gMap)
        MapUtils.setupCamera(gMap)
        viewBinding?.mapView?.let {
            MapUtils.applyStyle(it.context, gMap)
            // A height of zero means the MapView has not been laid out yet. The camera move and
            // route drawing then wait for MapLayoutListener.
            if (it.height <= 0) {
                it.viewTreeObserver.addOnGlobalLayoutListener(MapLayoutListener(it, this))
            } else {
                MapUtils.moveCameraToDefault(gMap)
                drawRoute()
                refreshControls()
            }
        }
        // Holds the map weakly, so a running marker load does not keep the map alive after
        // release.
        val stopDetailsMapController = WeakMapProvider(WeakReference(gMap))
        // Does nothing without a controller. Otherwise it notifies the controller and starts a new
        // marker load for its from/to coordinates.
        gMap.setOnCameraIdleListener {
            mapController?.let {
                it.onCameraIdle()
                requireActivity().applicationContext.let { context ->
                    markerJob = MapUtils.loadMarkers(lifecycleScope, context, stopDetailsMapController, markers, it.fromToCoordinates)
                }
            }
        }
        // Cancels any marker load in flight as soon as the camera moves again.
        gMap.setOnCameraMoveStartedListener { mapController?.onCameraMoveStarted(it); markerJob?.cancel() }
        gMap.setPadding(0, 0, 0, 0)
        // Returning true consumes the click, so the map's default marker handling does not run.
        gMap.setOnMarkerClickListener { marker ->
            mapController?.onMarkerSelected(marker.title, marker, false)
            true
        }
    }

    // MapView calls come before super on pause and stop, and after super on start and resume.
    override fun onPause() {
        viewBinding?.mapView?.let { it.onPause() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding?.mapView?.let { it.onResume() }
    }

    // Map state goes into a separate bundle nested under MAP_VIEW_KEY, and onCreateView reads it
    // back.
    override fun onSaveInstanceState(outState: Bundle) {
        viewBinding?.mapView?.let {
            val mapState = Bundle(outState)
            it.onSaveInstanceState(mapState)
            outState.putBundle(MAP_VIEW_KEY, mapState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_map_search_journey_suggestions)
        viewBinding?.mapView?.let { it.onStart() }
    }

    // Navigation is never blocked from this screen.
    override fun isNavigationBlocked(): Boolean {
        return false
    }

    override fun onStop() {
        viewBinding?.mapView?.let { it.onStop() }
        super.onStop()
    }

    companion object {
        private const val MAP_VIEW_KEY = "mapView"
    }

    // Waits until the map view has been laid out before moving the camera and drawing the route
    private class MapLayoutListener constructor(
        private val mapView: MapView,
        private val fragment: JourneyMapSearchFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on each layout pass until the height is positive. It then removes itself, so the
         * camera move and route drawing happen once.
         */
        override fun onGlobalLayout() {
            if (mapView.height > 0) {
                mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                MapUtils.moveCameraToDefault(fragment.map)
                fragment.drawRoute()
                fragment.refreshControls()
            }
        }
    }

    // isValid returns true in every case, so an expired map shows only as getMap returning null.
    private class WeakMapProvider constructor(private val mapReference: WeakReference<GoogleMap>)
        : MapUtils.MapProvider {
        override fun getMap(): GoogleMap? {
            return mapReference.get()
        }
        override fun isValid(): Boolean {
            return true
        }
    }
}
