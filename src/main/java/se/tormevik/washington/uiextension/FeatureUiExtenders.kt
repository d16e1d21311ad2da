package se.tormevik.washington.uiextension

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage.VehicleOnMapType
import se.tormevik.washington.data.model.DeviationSubscriptionOptionsRequest
import se.tormevik.washington.data.model.DeviationSubscriptionRequest
import se.tormevik.washington.data.model.JourneyTimes
import se.tormevik.washington.dialog.ConfirmTrafficTrackingUsageDialogArgs
import se.tormevik.washington.inbox.MyJourneyViewModel
import se.tormevik.washington.injection.FeatureRegistry
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.search.JourneyDetailsFragment
import se.tormevik.washington.search.StopDetailsFragment
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.vehicleonmap.VehicleOnMapFragment
import se.tormevik.washington.view.model.DialogViewModel
import se.tormevik.washington.view.model.JourneyViewModel

/**
 * Traffic tracking's addition to the journey details: tracking the shown journey, after the user
 * confirms it, as a deviation subscription on the line the backend offers for it; My journeys lists it.
 */
class TrafficTrackingJourneyDetailsUiExtender : UiExtender {

    override fun extend(screen: Fragment, container: ViewGroup) {
        val journey = (screen as JourneyDetailsFragment).journey ?: return
        container.addEntry(R.string.journey_details_track_journey) { confirm(screen) { track(screen, journey) } }
    }

    /** Shows the traffic tracking confirm dialog; [onConfirmed] runs once the user accepts. */
    private fun confirm(screen: Fragment, onConfirmed: () -> Unit) {
        val dialogs = ViewModelProvider(screen.requireActivity())[DialogViewModel::class.java]
        val before = dialogs.confirmed.value ?: 0
        // A dialog left with abort leaves its observer: only the latest request is answered.
        dialogs.confirmed.removeObservers(screen.viewLifecycleOwner)
        dialogs.confirmed.observe(screen.viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(value: Int) {
                if (value <= before) return
                dialogs.confirmed.removeObserver(this)
                onConfirmed()
            }
        })
        screen.findNavController().navigate(
            R.id.confirmTrafficTrackingUsageDialogFragment,
            ConfirmTrafficTrackingUsageDialogArgs(screen.getString(R.string.journey_details_tracking_info_dialog_text)).toBundle()
        )
    }

    private fun track(screen: Fragment, journey: JourneyViewModel) {
        val view = screen.requireView()
        val context = view.context
        screen.viewLifecycleOwner.lifecycleScope.launch {
            val repository = ServiceLocator.myJourneyRepository()
            val options = repository.options(this, DeviationSubscriptionOptionsRequest(journey.id, journey.searchTag))
            val line = options.data?.options?.firstOrNull()
            val message = when {
                !options.isSuccess() -> errorText(options)
                line == null -> context.getString(R.string.journey_details_tracking_unavailable)
                else -> repository.create(this, subscription(context, journey, line.lineId)).let {
                    if (it.isSuccess()) context.getString(R.string.journey_details_tracking_started) else errorText(it)
                }
            }
            // The calls run to their end (BaseRepository); the outcome shows only while the details are shown.
            if (isActive) ViewUtils.showSnackbar(context, view, message)
        }
    }

    /** The journey followed on [lineId] every day, named by its first and last stop. */
    private fun subscription(context: Context, journey: JourneyViewModel, lineId: String?) = DeviationSubscriptionRequest(
        lineId,
        journey.id,
        context.getString(
            R.string.journey_details_tracking_name,
            journey.routeLinks.firstOrNull()?.departure?.name,
            journey.routeLinks.lastOrNull()?.arrival?.name
        ),
        MyJourneyViewModel.WEEK_DAYS,
        JourneyTimes(DateFormatter.formatIsoDateTime(journey.departureTime), DateFormatter.formatIsoDateTime(journey.arrivalTime))
    )

    private fun errorText(result: ApiResult<*>) =
        result.errorViewModel.let { listOfNotNull(it.title, it.detail).joinToString("\n") }
}

/** Vehicle on map's addition to the dashboard: the vehicle map as opened from the dashboard. */
class VehicleOnMapDashboardUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender {
    override fun extend(screen: Fragment, container: ViewGroup) =
        container.addEntry(R.string.vehicle_on_map_entry) { screen.openVehicleMap(VehicleOnMapType.DASHBOARD, null) }
}

/** Vehicle on map's addition to the journey details: the vehicle map at the journey's first boarding stop. */
class VehicleOnMapJourneyDetailsUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender {
    override fun extend(screen: Fragment, container: ViewGroup) {
        val journey = (screen as JourneyDetailsFragment).journey ?: return
        val stopId = journey.routeLinks.firstOrNull { it.isSelectable }?.departure?.id
        container.addEntry(R.string.vehicle_on_map_entry) { screen.openVehicleMap(VehicleOnMapType.JOURNEY_DETAILS, stopId) }
    }
}

/** Vehicle on map's addition to the stop details: the vehicle map at the stop the details were opened from. */
class VehicleOnMapStopDetailsUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender {
    override fun extend(screen: Fragment, container: ViewGroup) {
        val stopId = (screen as StopDetailsFragment).stopData.targetSid.takeIf { it != 0 }?.toString()
        container.addEntry(R.string.vehicle_on_map_entry) { screen.openVehicleMap(VehicleOnMapType.STOP_DETAILS, stopId) }
    }
}

/** A button reading [text] in [this]; a tap runs [onTap]. */
private fun ViewGroup.addEntry(@StringRes text: Int, onTap: () -> Unit) {
    addView(MaterialButton(context).apply {
        setText(text)
        setOnClickListener { onTap() }
    })
}

/** Opens vehicleOnMapFragment as opened from [type]'s screen, with the departures of [stopAreaId] when known. */
private fun Fragment.openVehicleMap(type: VehicleOnMapType, stopAreaId: String?) {
    val arguments = stopAreaId?.let { VehicleOnMapFragment.arguments(it) } ?: Bundle()
    with(FeatureRegistry) { arguments.putVehicleOnMapType(type) }
    findNavController().navigate(GlobalNavDirections.vehicleOnMap().actionId, arguments)
}
