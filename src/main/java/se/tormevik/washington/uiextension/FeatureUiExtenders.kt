package se.tormevik.washington.uiextension

import se.tormevik.washington.VehicleOnMapConfiguration

/** Traffic tracking's addition to the journey details (tracking a journey for My journeys). */
class TrafficTrackingJourneyDetailsUiExtender : UiExtender

/** Vehicle on map's addition to the dashboard, with the map's configuration. */
class VehicleOnMapDashboardUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender

/** Vehicle on map's addition to the journey details. */
class VehicleOnMapJourneyDetailsUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender

/** Vehicle on map's addition to the stop details. */
class VehicleOnMapStopDetailsUiExtender(val configuration: VehicleOnMapConfiguration) : UiExtender
