package app.line

import com.google.android.gms.maps.model.LatLng

/**
 * One vehicle on the map: where it is, its heading in degrees when it has one, and its status;
 * a vehicle not in service is drawn faded.
 */
data class VehicleModel(
    val position: LatLng,
    val hasBearing: Boolean,
    val bearing: Float,
    val status: String?
) {
    val alpha: Float
        get() = if (status == STATUS_IN_SERVICE) 1f else 0.5f

    companion object {
        const val STATUS_IN_SERVICE = "IN_SERVICE"
    }
}
