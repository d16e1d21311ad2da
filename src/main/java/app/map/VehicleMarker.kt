/*
 * Places and updates two markers for one vehicle on a GoogleMap, a flat, rotatable vehicle icon
 * and a line-number label, both centered on the vehicle position by anchor (0.5, 0.5).
 * Construction adds both markers at once. updateVehicle moves them and refreshes alpha, icon and
 * rotation from each new VehicleModel. removeMarkers takes them off the map and sets removed.
 */
package app.map

import android.graphics.Bitmap
import app.line.VehicleModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import se.tormevik.washington.vehicleonmap.MarkerIcons
import se.tormevik.washington.vehicleonmap.MarkerLayers

@Suppress("MemberVisibilityCanBePrivate")
internal class VehicleMarker(
    alpha: Float,
    vehicle: VehicleModel,
    val lineId: String,
    map: GoogleMap,
    val lineNumber: String
) {
    private val markerOptions = MarkerOptions().alpha(alpha).anchor(0.5f, 0.5f).flat(true)
    /**
     * addMarker may return null, hence the null-safe calls on marker and secondaryMarker
     * throughout.
     */
    val marker = map.addMarker(
        markerOptions.position(vehicle.position)
            .icon(MarkerIcons.vehicleIcon(lineId, vehicle.hasBearing)?.descriptor)
            .rotation(vehicle.bearing)
            .zIndex(MarkerLayers.vehicleZIndex())
    )

    /**
     * Not flat, so the label stays upright on screen while the map rotates.
     */
    private val secondaryOptions = MarkerOptions().alpha(alpha).anchor(0.5f, 0.5f)
    var secondaryMarker = map.addMarker(
        secondaryOptions.position(vehicle.position)
            .icon(MarkerIcons.lineNumberIcon(lineId, lineNumber)?.descriptor)
            .zIndex(MarkerLayers.vehicleZIndex())
    )

    var vehicle: VehicleModel = vehicle

    var removed = false

    var focused = false
    var icon: Bitmap? = null
    var rotation: Float? = null
    var alpha = 0f

    /**
     * Only sets the removed flag; the marker references themselves are kept.
     */
    fun removeMarkers() {
        secondaryMarker?.remove()
        marker?.remove()
        removed = true
    }

    fun updateVehicle(newVehicle: VehicleModel) {
        // Marker alpha changes only when status differs from the stored vehicle; the alpha field
        // is updated on every call.
        if (vehicle.status != newVehicle.status) {
            val alpha = newVehicle.alpha
            secondaryMarker?.alpha = alpha
            marker?.alpha = alpha
        }

        // The icon is swapped only when hasBearing flips, so most updates skip setIcon.
        if (vehicle.hasBearing != newVehicle.hasBearing) {
            marker?.let {
                val icon = MarkerIcons.vehicleIcon(lineId, newVehicle.hasBearing)
                this.icon = icon?.bitmap
                it.setIcon(icon?.descriptor)
            }
        }

        rotation = if (newVehicle.hasBearing) newVehicle.bearing else null
        alpha = newVehicle.alpha

        // This overwrites icon with the bitmap from the three-argument vehicleIcon call, so the
        // field ends with this bitmap.
        val markerIcon = MarkerIcons.vehicleIcon(lineId, newVehicle.hasBearing, false)
        icon = markerIcon?.bitmap

        vehicle = newVehicle
        val position = newVehicle.position
        secondaryMarker?.position = position
        marker?.position = position
        // The rotation is applied even when hasBearing is false, though the rotation field is null
        // then.
        marker?.rotation = newVehicle.bearing
    }
}
