/*
 * Declares what screens can ask of the activity about location: the current location, permission
 * and readiness, state listeners, and requests for a location or a check.
 */
package se.tormevik.washington.activity.base

import android.location.Location
import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * Location state and requests that the activity offers its screens (LocationActivity implements
 * it).
 */
interface LocationController {
    fun onLocationCheck()

    fun setLocationController(locationController: LocationViewModel?)

    /**
     * Listeners are nullable here, so an implementer has to accept a null listener.
     */
    fun addListener(listener: LocationActivity.LocationStateListener?)

    fun removeListener(listener: LocationActivity.LocationStateListener?)

    fun getLocation(): Location?

    fun hasLocationPermission(): Boolean

    fun hasActiveLocation(): Boolean

    fun isLocationReady(): Boolean

    fun bindLocationInfo(infoText: TextView, updateButton: Button, updateView: View): Boolean

    fun requestLocationIfNeeded(showNetworkContent: Boolean, forceActiveOfLocationService: Boolean)
}
