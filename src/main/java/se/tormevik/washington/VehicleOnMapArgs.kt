package se.tormevik.washington

import android.os.Bundle
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage

/** The vehicle-on-map module's settings (FeatureRegistry shares one instance among its extenders). */
interface VehicleOnMapConfiguration

/** The arguments a vehicle-on-map screen is opened with: which screen opened it. */
class VehicleOnMapArgs private constructor(val type: SharedPrefsAppDataStorage.VehicleOnMapType) {

    fun toBundle(): Bundle = Bundle().apply { putString(KEY_TYPE, type.name) }

    class Builder(private val configuration: VehicleOnMapConfiguration, private val type: SharedPrefsAppDataStorage.VehicleOnMapType) {
        fun build(): VehicleOnMapArgs = VehicleOnMapArgs(type)
    }

    companion object {
        const val KEY_TYPE = "vehicleOnMapType"
    }
}
