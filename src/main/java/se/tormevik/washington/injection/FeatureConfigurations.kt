package se.tormevik.washington.injection

import androidx.annotation.StringRes
import se.tormevik.washington.R
import se.tormevik.washington.VehicleOnMapConfiguration

/** The vehicle-on-map configuration FeatureRegistry uses. */
class DefaultVehicleOnMapConfiguration : VehicleOnMapConfiguration

/** The traffic tracking settings entry as FeatureRegistry describes it: its title. */
class TrafficTrackingSettingsDummy {
    fun descriptor(): Descriptor = Descriptor(R.string.settings_traffic_tracking)

    class Descriptor(@StringRes private val titleRes: Int) {
        @StringRes
        fun titleRes(): Int = titleRes
    }
}
