package se.tormevik.washington.uiextension

/**
 * A feature module's addition to a screen of the app (the dashboard, journey details, stop details):
 * FeatureRegistry groups them per screen.
 */
interface UiExtender

/** The additions to the dashboard. */
class DashboardUiExtenderGroup(val extenders: List<UiExtender>)

/** The additions to the journey details. */
class JourneyDetailsUiExtenderGroup(val extenders: List<UiExtender>)

/** The additions to the stop details. */
class StopDetailsUiExtenderGroup(val extenders: List<UiExtender>)
