package se.tormevik.washington.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority

/**
 * The device location for the app: updates from the system location service, the last known
 * location, and the check of the location settings whose result LocationActivity observes.
 * The settings are checked through Play services where they are installed; without them the
 * check reads the system GPS provider (a disabled provider can't be fixed from here).
 */
class AppLocationManager(private val context: Context) {

    private val systemManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val settingsResult = MutableLiveData<LocationSettingsResult>()
    private val location = MutableLiveData<Location>()
    private var updating = false
    private var lastLocation: Location? = null

    private val listener = LocationListener { newLocation ->
        lastLocation = newLocation
        location.value = newLocation
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (updating) return
        updating = true
        systemManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
    }

    fun stopLocationUpdates() {
        if (!updating) return
        updating = false
        systemManager.removeUpdates(listener)
    }

    /**
     * Location can't be had: the last location is dropped so nothing uses a stale one (its
     * observers only ever get a location).
     */
    fun onLocationUnavailable() {
        stopLocationUpdates()
        lastLocation = null
    }

    fun checkLocationSettings() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            val request = LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build())
                .build()
            LocationServices.getSettingsClient(context).checkLocationSettings(request)
                .addOnSuccessListener { publish(Status(LocationSettingsStatusCodes.SUCCESS)) }
                .addOnFailureListener { e ->
                    publish(if (e is ResolvableApiException) e.status else Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE))
                }
        } else {
            val enabled = systemManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            publish(Status(if (enabled) LocationSettingsStatusCodes.SUCCESS else LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE))
        }
    }

    private fun publish(status: Status) {
        settingsResult.value = LocationSettingsResult(status, null)
    }

    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? =
        lastLocation ?: try {
            systemManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (e: SecurityException) {
            null
        }

    fun getLocationSettingsResult(): LiveData<LocationSettingsResult> = settingsResult

    fun getLocationObservable(): LiveData<Location> = location

    private companion object {
        const val UPDATE_INTERVAL_MS = 10_000L
    }
}
