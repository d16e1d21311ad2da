/*
 * Abstract base activity that manages the fine-location permission, the system location mode and
 * the settings-resolution flow, and reports each outcome to registered LocationStateListeners as
 * requested, unavailable or ready. onCreate restores two persisted flags from location preferences
 * and routes three LiveData streams (settings check results, info dialog answers and rationale
 * dialog answers) into the companion handlers. requestLocationIfNeeded and onLocationCheck start
 * the flows. Permission and activity results come back by request code. Lifecycle callbacks start
 * and stop location updates and announce readiness that appeared while the activity was paused.
 */
package se.tormevik.washington.activity.base

import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import se.tormevik.utilities.Logger
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.location.LocationInfoBinder
import se.tormevik.washington.location.LocationInfoView

abstract class LocationActivity : BaseActivity(), LocationController, LocationFragment.LocationFragmentCallback {

    companion object {
        /**
         * Request code for the location settings resolution.
         */
        private const val REQUEST_CODE_LOCATION_SETTINGS = 21

        /**
         * Permission request code for fine location.
         */
        const val PERMISSION_REQUEST_LOCATION = 25

        /**
         * Permission request code when rationale is required.
         */
        const val PERMISSION_REQUEST_LOCATION_RATIONALE = 27

        const val REQUEST_CODE_LOCATION_EXTRA = 29

        private val TAG = LocationActivity::class.java.simpleName

        /**
         * Dispatches the outcome of a location settings check to the listeners.
         * @param locationSettingsResult LocationSettingsResult
         */
        private fun handleSettingsResult(activity : LocationActivity, locationSettingsResult: LocationSettingsResult) {
            val status: Status = locationSettingsResult.status
            // SUCCESS reports ready. RESOLUTION_REQUIRED with permission asks the permission
            // manager to start a resolution tagged REQUEST_CODE_LOCATION_SETTINGS, whose answer
            // arrives in onActivityResult. Without permission, listeners are told location was
            // requested.
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {
                    Logger.debug(TAG, "All location settings are satisfied")
                    activity.notifyLocationReady()
                }
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    Logger.debug(TAG, "All location settings are not satisfied")
                    try {
                        if (activity.hasLocationPermission()) {
                            ServiceLocator.permissionManager().resolveLocationSettings(activity, status, activity.hasActiveLocation(), REQUEST_CODE_LOCATION_SETTINGS)
                        } else {
                            activity.notifyLocationRequested()
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        Logger.debug(TAG, "PendingIntent unable to execute request.")
                        activity.notifyLocationUnavailable()
                    }
                }
                // Here the location manager is also told location is unavailable, unlike the
                // fallback branch below, which only notifies listeners.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    Logger.debug(TAG, "Location settings are inadequate, and cannot be fixed here")
                    ServiceLocator.locationManager().onLocationUnavailable()
                    activity.notifyLocationUnavailable()
                }
                else -> {
                    activity.notifyLocationUnavailable()
                }
            }
        }

        /**
         * Handles the user's answer to the location prompt.
         */
        private fun handlePermissionResult(activity : LocationActivity, isGranted : Boolean){
            // A declined info dialog goes through onPermissionDenied, which also persists the
            // settings-checked flag.
            if (isGranted)
                activity.onLocationInfoAccepted()
            else
                activity.onPermissionDenied()
        }

        /**
         * Handles the user's answer to the rationale prompt.
         */
        private fun handleRationaleResult(activity : LocationActivity, isGranted : Boolean) {
            // Accepting the rationale requests the permission again with the plain request code,
            // so its result is routed as PERMISSION_REQUEST_LOCATION rather than reopening the
            // rationale dialog.
            if (isGranted) {
                activity.requestLocationPermission(false)
            } else {
                activity.onPermissionDenied()
            }
        }
    }

    /**
     * Callback notification interface for getting location state notifications
     */
    interface LocationStateListener {
        fun onLocationRequested()
        fun onLocationUnavailable()
        fun onLocationReady()
    }

    /**
     * Controller state for location updates and such
     */
    private var settingsChecked = false
    /**
     * Persisted through location preferences on the first request, so the value survives new
     * activity instances.
     */
    private var permissionRequested = false
    private var locationController: LocationViewModel? = null
    /**
     * True when location was not ready at onPause, letting onResume announce readiness gained
     * while paused, for example after the user changed system settings.
     */
    private var wasPaused = false

    /**
     * Listeners notified of location state changes (a listener may remove itself while notified).
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<LocationStateListener>()

    private fun refreshLocation(forceActiveOfLocationService: Boolean) {
        // The info dialog appears only on the first check or when activation is forced. Otherwise
        // this call does nothing.
        if(!settingsChecked || forceActiveOfLocationService){
            this.locationDialogs().showLocationInfoDialog()
        }
    }

    private fun startLocationUpdates() {
        // Updates start only with both the permission and high-accuracy mode, so both this method
        // and stopLocationUpdates do nothing otherwise.
        if (isLocationReady()) {
            ServiceLocator.locationManager().startLocationUpdates()
        }
    }

    private fun stopLocationUpdates() {
        if (isLocationReady()) {
            ServiceLocator.locationManager().stopLocationUpdates()
        }
    }

    private fun shouldShowRationale(): Boolean {
        return permissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onPermissionDenied() {
        // Persisting the flag means later activity instances also skip the automatic prompt,
        // because onCreate reads it back.
        settingsChecked = true
        ServiceLocator.locationPreferences().setSettingsChecked(true)
        notifyLocationRequested()
    }

    private fun isLocationEnabled(): Boolean {
        // A missing setting is treated as location off.
        val locationMode: Int = try {
            Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            Logger.error(TAG, "Could not find location settings", e)
            Settings.Secure.LOCATION_MODE_OFF
        }
        // Only high-accuracy mode counts as enabled, so battery-saving or device-only modes make
        // isLocationReady false.
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
    }

    private fun notifyLocationReady(){
        listeners.forEach { x -> x.onLocationReady() }
    }

    private fun notifyLocationRequested(){
        listeners.forEach { x -> x.onLocationRequested() }
    }

    private fun notifyLocationUnavailable(){
        listeners.forEach { x -> x.onLocationUnavailable() }
    }

    /**
     * Request location permission
     */
    private fun requestLocationPermission(rationale: Boolean) {
        // Only the first request is recorded in preferences. Later calls skip the write but still
        // request.
        if (!permissionRequested) {
            permissionRequested = true
            ServiceLocator.locationPreferences().markPermissionRequested()
        }
        // The request code chosen here decides how onLocationPermissionResult and
        // onLocationPermissionChanged route the answer.
        requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, if (rationale) PERMISSION_REQUEST_LOCATION_RATIONALE else PERMISSION_REQUEST_LOCATION, this)
    }

    /**
     * Checks the location permission and the system location settings and notifies the listeners.
     */
    override fun onLocationCheck(){
        // With permission, listeners are told ready at once even when the mode is not high
        // accuracy. The settings check started here then reports again later through the observer
        // set in onCreate.
        if(hasLocationPermission()){
            if(!isLocationEnabled())
                ServiceLocator.locationManager().checkLocationSettings()
            notifyLocationReady()
        } else {
            notifyLocationRequested()
        }
    }

    override fun setLocationController(locationController: LocationViewModel?) {
        this.locationController = locationController
    }

    override fun addListener(listener: LocationStateListener?) {
        if(listener != null)
            listeners.add(listener)
    }

    override fun removeListener(listener: LocationStateListener?) {
        if(listener != null)
            listeners.remove(listener)
    }

    override fun getLocation(): Location? {
        return ServiceLocator.locationManager().getLastLocation()
    }

    override fun hasLocationPermission(): Boolean {
        return ServiceLocator.permissionManager().hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, this)
    }

    override fun hasActiveLocation(): Boolean {
        // A missing controller counts as no active location.
        return locationController != null && locationController!!.hasActiveLocation()
    }

    override fun isLocationReady(): Boolean {
        return hasLocationPermission() && isLocationEnabled()
    }

    override fun bindLocationInfo(
        infoText: TextView,
        updateButton: Button,
        updateView: View
    ): Boolean {
        return LocationInfoBinder.bind(LocationInfoView(infoText, updateButton, updateView, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both flags are read before the observers are attached, so handlers triggered by
        // redelivered LiveData values see the persisted state.
        permissionRequested = ServiceLocator.locationPreferences().isPermissionRequested()
        settingsChecked = ServiceLocator.locationPreferences().isSettingsChecked()

        // Each observer is bound to this activity's lifecycle and is delivered through the
        // companion handlers with this instance passed in.
        ServiceLocator.locationManager().getLocationSettingsResult().observe(this) {
            handleSettingsResult(this, it)
        }

        locationDialogs().getLocationInfoDialogResult().observe(this) {
            handlePermissionResult(this, isGranted = it)
        }

        locationDialogs().getRationaleDialogResult().observe(this) {
            handleRationaleResult(this, isGranted = it)
        }
    }

    override fun onDestroy() {
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onPause() {
        // Sampled before updates stop, while the activity still reflects the state it had when
        // visible.
        wasPaused = !isLocationReady()
        stopLocationUpdates()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startLocationUpdates()

        // Example: paused with location mode off, so wasPaused is true. The user switches to high
        // accuracy and returns, isLocationReady becomes true and listeners receive
        // onLocationReady.
        if(wasPaused && isLocationReady())
            notifyLocationReady()

        // The pending flag is cleared before the check runs, so each pending request triggers
        // exactly one onLocationCheck.
        if(locationDialogs().isLocationCheckPending()){
            locationDialogs().setLocationCheckPending(false)
            onLocationCheck()
        }
        // Reset so a later resume without an intervening pause does not re-announce readiness.
        wasPaused = false
    }

    /**
     * Once OS allows the app to read location settings, the result will return here
     * @param requestCode Int so we can know what flow "Settings needing corrections" is in
     * @param resultCode Int result code
     * @param data Intent with the result data
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check for the request code supplied with the settings resolution.
        when(requestCode){
            // The result code is not consulted. The location mode is re-read instead, so a
            // resolution the user completed outside the dialog still counts.
            REQUEST_CODE_LOCATION_SETTINGS ->{
                if(isLocationEnabled())
                    notifyLocationReady()
                else
                    notifyLocationUnavailable()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLocationPermissionResult(requestCode: Int, permission: String?) {
        when (requestCode) {
            // The plain request code tells the location manager location is unavailable and
            // reports requested. The rationale code instead opens the rationale dialog, whose
            // answer reaches handleRationaleResult.
            PERMISSION_REQUEST_LOCATION -> {
                ServiceLocator.locationManager().onLocationUnavailable()
                notifyLocationRequested()
            }
            PERMISSION_REQUEST_LOCATION_RATIONALE -> {
                locationDialogs().showRationaleDialog()
            }
        }
    }

    override fun onLocationPermissionChanged(requestCode: Int, permission: String?) {
        when (requestCode) {
            // If the mode is not high accuracy, a settings check runs and its result arrives via
            // handleSettingsResult. Otherwise readiness is reported directly.
            PERMISSION_REQUEST_LOCATION, PERMISSION_REQUEST_LOCATION_RATIONALE -> {
                if(!isLocationEnabled())
                    ServiceLocator.locationManager().checkLocationSettings()
                else
                    notifyLocationReady()
            }
        }
    }

    override fun requestLocationIfNeeded(
        showNetworkContent: Boolean,
        forceActiveOfLocationService: Boolean
    ) {
        // With permission, a disabled mode only triggers a settings check when forced. Without
        // forcing, listeners are told ready even if the mode is off.
        if(hasLocationPermission()){
            if(!isLocationEnabled() && forceActiveOfLocationService)
                ServiceLocator.locationManager().checkLocationSettings()
            else
                notifyLocationReady()
        }else{
            // Example: settingsChecked is true and force is false, so nothing happens and no
            // listener is notified.
            if(!settingsChecked || forceActiveOfLocationService){
                // showNetworkContent picks the info dialog over a direct permission request. The
                // force flag also selects the rationale request code.
                if(showNetworkContent){
                    refreshLocation(forceActiveOfLocationService)
                }else{
                    requestLocationPermission(forceActiveOfLocationService)
                }
            }
        }
    }

    /**
     * Exposes the location manager's observable, which PointSelectionResolver-style listeners
     * observe with a view lifecycle owner.
     */
    fun getLocationData() : LiveData<Location>{
        return ServiceLocator.locationManager().getLocationObservable()
    }
}
