/*
 * Lets the user build the list of stops for a ticket and shows the chosen ticket's zones on a map.
 * The stop list is Compose state seeded from the configurator's view model. A row sets an editing
 * index, and a search result then replaces or appends a stop. Done writes the list back. Zone
 * polygons are fetched when the view is created and drawn by whichever arrives last, the polygons
 * or the map. The MapView gets its lifecycle calls from this fragment.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.PolygonOptions
import se.tormevik.washington.R
import se.tormevik.washington.compose.AppScaffold
import se.tormevik.washington.compose.AppTopBar
import se.tormevik.washington.data.dataprovider.geography.GeographyResult
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.net.result.NetworkResultCallback
import se.tormevik.washington.ticket.zonepicker.StopEntryKind
import se.tormevik.washington.ticket.zonepicker.addOrChangeStopButton
import se.tormevik.washington.ticket.zonepicker.travelPointItem
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * The configurator's zone choice: the stops the ticket is for (added, changed and removed with the
 * zone-picker rows, each chosen from the preloaded stops or a text search) and, on the map, the
 * polygons of the chosen ticket's zones, with its optional city zones when
 * `includeOptionalCityZones` is set. Done hands the stops to the configurator's view model; back
 * also leaves the configurator when `popTicketConfigurator` is set.
 */
class ZonePickerComposeFragment : BaseFragment(), OnMapReadyCallback {

    /** The configurator under this picker; opened from the wallet ("choose stops") there is none yet. */
    private fun configuratorEntry() =
        runCatching { findNavController().getBackStackEntry(R.id.ticketConfiguratorFragment) }.getOrNull()

    /**
     * Created on first use. With no configurator on the back stack it is this fragment's own
     * instance, so nothing read or written through it reaches a configurator.
     */
    private val configuratorViewModel by lazy {
        ViewModelProvider(configuratorEntry() ?: this)[TicketConfiguratorViewModel::class.java]
    }

    /**
     * mapView is set in the AndroidView factory and cleared in onDestroyView, and map arrives
     * later through onMapReady. mapState holds the map's saved bundle across recreation.
     */
    private var mapView: MapView? = null
    private var map: GoogleMap? = null
    private var mapState: Bundle? = null

    /** The zone shapes last fetched for the map; drawn once the map is ready. */
    private var zonePolygon: MapZonePolygon? = null

    override fun handlesBackPress(): Boolean = true

    override fun onBackPressed(): Boolean {
        // Without the argument the press is left unhandled. With it the pop is inclusive, so the
        // configurator leaves the stack and this picker above it leaves too.
        if (!requireArguments().getBoolean("popTicketConfigurator")) return false
        findNavController().popBackStack(R.id.ticketConfiguratorFragment, true)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mapState = savedInstanceState?.getBundle(MAP_STATE)
        // Started before the map exists; the result waits in zonePolygon until the map can draw
        // it.
        fetchZonePolygons()
        return ComposeView(inflater.context).apply {
            setContent {
                AppScaffold(topBar = { AppTopBar(stringResource(R.string.zone_picker_title), backNavigationAction()) }) { padding ->
                    ZonePicker(Modifier.padding(padding))
                }
            }
        }
    }

    @Composable
    private fun ZonePicker(modifier: Modifier) {
        // Seeded once from the view model. Adds, changes and removals touch only this list until
        // Done.
        val stops = remember { mutableStateListOf<TravelPointViewModel>().apply { addAll(configuratorViewModel.getTravelPoints()) } }
        // The index of the stop being chosen (stops.size for a new one); null while none is.
        var editing by remember { mutableStateOf<Int?>(null) }
        var query by remember { mutableStateOf(TextFieldValue()) }
        // Recomposes whenever the repository publishes new points; with no data yet the result
        // list is empty.
        val found by ServiceLocator.travelPointsRepository().pointsFlow().collectAsState()
        val travelPoints = found.data.orEmpty()
        LaunchedEffect(Unit, PreloadTravelPoints)
        LaunchedEffect(query.text, TextSearchTask(query))

        Column(modifier.verticalScroll(rememberScrollState())) {
            // The factory runs once per composed MapView. It keeps the view, restores its saved
            // state, asks for the map with this fragment as callback and ties the view to the
            // fragment's lifecycle.
            AndroidView(
                factory = { context -> MapView(context).also { view -> mapView = view; view.onCreate(mapState); view.getMapAsync(this@ZonePickerComposeFragment); followLifecycle(view) } },
                modifier = Modifier.fillMaxWidth().height(200.dp)
            )
            stops.forEachIndexed { index, stop ->
                addOrChangeStopButton(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    title = stop.name,
                    isAdd = false,
                    onClick = { editing = index },
                    onRemove = { stops.removeAt(index); true }
                )
            }
            // An editing index of stops.size means a new stop; with two stops, this button sets 2.
            addOrChangeStopButton(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                title = stringResource(R.string.zone_picker_add_stop),
                kind = StopEntryKind.ADD_STOP,
                onClick = { editing = stops.size }
            )
            // The search field and its results are shown only while a row is being edited.
            editing?.let { index ->
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    label = { Text(stringResource(R.string.zone_picker_search_hint)) },
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                )
                travelPoints.forEachIndexed { position, point ->
                    travelPointItem(point, position == travelPoints.lastIndex) {
                        // An index inside the list replaces that stop, and stops.size appends;
                        // with two stops and index 2, the point becomes the third. Editing and
                        // query are then reset, which closes the search.
                        if (index < stops.size) stops[index] = point else stops.add(point)
                        editing = null
                        query = TextFieldValue()
                    }
                }
            }
            // Done needs at least one stop and hands over a copy, so later edits to the state list
            // do not reach the view model.
            Button(
                onClick = { confirm(stops.toList()) },
                enabled = stops.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(8.dp)
            ) {
                Text(stringResource(R.string.zone_picker_done))
            }
        }
    }

    /** The stops go to the configurator, which asks its offers again for them. */
    private fun confirm(stops: List<TravelPointViewModel>) {
        if (configuratorEntry() == null) {
            // From the wallet: the configurator opens in the picker's place, for these stops.
            findNavController().navigate(R.id.ticketConfiguratorFragment, null,
                NavOptions.Builder().setPopUpTo(R.id.zonePickerComposeFragment, true).build())
            // Navigation comes first so that the configurator's back stack entry exists. The view
            // model is then fetched from that entry, not from this picker.
            ViewModelProvider(configuratorEntry()!!)[TicketConfiguratorViewModel::class.java].setTravelPoints(stops)
            return
        }
        // The pop is not inclusive, so the configurator stays and becomes the top screen with the
        // new stops.
        configuratorViewModel.setTravelPoints(stops)
        findNavController().popBackStack(R.id.ticketConfiguratorFragment, false)
    }

    /** The zones of the chosen ticket type, with the zone's city zones when they are offered. */
    private fun fetchZonePolygons() {
        // The chosen ticket's zones, plus the chosen zone's city zones when the argument asks for
        // them. A missing ticket or zone adds nothing.
        val zones = configuratorViewModel.selectedTicket?.zones.orEmpty() +
            if (requireArguments().getBoolean("includeOptionalCityZones")) configuratorViewModel.getSelectedZone()?.getCityZones().orEmpty() else emptyList()
        if (zones.isEmpty()) return
        // distinct drops zones that appear in both lists, so each zone is requested once.
        ServiceLocator.geographyRepository().fetchPolygons(zones.distinct(), null, null, object : NetworkResultCallback<GeographyResult> {
            override fun onResult(result: ApiResult<GeographyResult>) {
                // A failed result, or one without polygons, leaves the map without shapes.
                val polygons = result.data?.polygons?.takeIf { result.isSuccess() } ?: return
                // The shapes are stored and drawn on the UI thread, and with the activity gone the
                // result is dropped. If the map is not ready yet, drawZone does nothing here and
                // onMapReady draws the shapes later.
                activity?.runOnUiThread {
                    zonePolygon = MapZonePolygon(polygons)
                    drawZone()
                }
            }
        })
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        MapUtils.setupMapUi(googleMap)
        MapUtils.moveCameraToDefault(googleMap)
        // Draws any shapes that arrived before the map did.
        drawZone()
    }

    private fun drawZone() {
        val map = map ?: return
        zonePolygon?.points?.forEach { ring -> map.addPolygon(PolygonOptions().addAll(ring)) }
    }

    /** The screen's lifecycle handed on to the map, which is composed after the screen has started (the start is replayed). */
    private fun followLifecycle(view: MapView) = viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            // Create and destroy are not forwarded here; they happen in the factory and in
            // onDestroyView.
            Lifecycle.Event.ON_START -> view.onStart()
            Lifecycle.Event.ON_RESUME -> view.onResume()
            Lifecycle.Event.ON_PAUSE -> view.onPause()
            Lifecycle.Event.ON_STOP -> view.onStop()
            else -> Unit
        }
    })

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map's bundle is saved under MAP_STATE, then read back in onCreateView and passed to
        // MapView.onCreate.
        mapView?.let { outState.putBundle(MAP_STATE, Bundle().also(it::onSaveInstanceState)) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        ServiceLocator.geographyRepository().close()
        // Shapes and references are dropped before the MapView is destroyed, so a recreated view
        // starts with a new map that onMapReady sets again.
        map?.clear()
        map = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    companion object {
        private const val MAP_STATE = "zonePickerMapState"
    }
}
