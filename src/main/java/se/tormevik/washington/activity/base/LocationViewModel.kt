package se.tormevik.washington.activity.base

import androidx.lifecycle.ViewModel
import se.tormevik.washington.injection.ServiceLocator

/**
 * The screen's view of the device location; a location is active once one has been received.
 */
class LocationViewModel : ViewModel() {
    fun hasActiveLocation(): Boolean = ServiceLocator.locationManager().getLastLocation() != null
}
