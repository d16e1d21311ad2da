package se.tormevik.washington.fragment

import android.location.Location
import androidx.lifecycle.LiveData
import se.tormevik.washington.activity.base.LocationActivity
import se.tormevik.washington.injection.ServiceLocator

/**
 * A screen that uses the device location, through its activity ([LocationFragmentCallback]).
 */
abstract class LocationFragment : BaseFragment() {

    /**
     * What the hosting activity offers its location screens (LocationActivity implements it).
     */
    interface LocationFragmentCallback {
        fun addListener(listener: LocationActivity.LocationStateListener?)

        fun removeListener(listener: LocationActivity.LocationStateListener?)

        fun getLocation(): Location?

        fun isLocationReady(): Boolean

        fun requestLocationIfNeeded(showNetworkContent: Boolean, forceActiveOfLocationService: Boolean)
    }

    private val callback: LocationFragmentCallback? get() = activity as? LocationFragmentCallback

    fun addListener(listener: LocationActivity.LocationStateListener?) {
        callback?.addListener(listener)
    }

    fun removeListener(listener: LocationActivity.LocationStateListener?) {
        callback?.removeListener(listener)
    }

    fun getLocationData(): LiveData<Location> = ServiceLocator.locationManager().getLocationObservable()

    fun isLocationReady(): Boolean = callback?.isLocationReady() == true

    fun requestLocationIfNeeded(showNetworkContent: Boolean, forceActiveOfLocationService: Boolean) {
        callback?.requestLocationIfNeeded(showNetworkContent, forceActiveOfLocationService)
    }

    /** True when the screen needs the location service on (it is then asked to turn it on). */
    open fun isLocationServiceForced(): Boolean = false

    fun getLocation(): Location? = callback?.getLocation()
}
