package se.tormevik.washington.uiextension

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A feature module's addition to a screen of the app (the dashboard, journey details, stop details):
 * FeatureRegistry groups them per screen.
 */
interface UiExtender {
    /** Adds the feature's entry for [screen] to [container], the screen's place for additions. */
    fun extend(screen: Fragment, container: ViewGroup)
}

/** The additions to one screen: the screen hands itself and its container to each of them. */
open class UiExtenderGroup(val extenders: List<UiExtender>) {
    fun extend(screen: Fragment, container: ViewGroup) = extenders.forEach { it.extend(screen, container) }
}

/** The additions to the dashboard. */
class DashboardUiExtenderGroup(extenders: List<UiExtender>) : UiExtenderGroup(extenders)

/** The additions to the journey details. */
class JourneyDetailsUiExtenderGroup(extenders: List<UiExtender>) : UiExtenderGroup(extenders)

/** The additions to the stop details. */
class StopDetailsUiExtenderGroup(extenders: List<UiExtender>) : UiExtenderGroup(extenders)
