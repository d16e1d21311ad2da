package se.tormevik.washington.vehicleonmap

/** The drawing order of the vehicle map: vehicles above the route lines and stops. */
object MarkerLayers {
    fun vehicleZIndex(): Float = 10f
}
