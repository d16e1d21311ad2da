package se.tormevik.washington.location

import android.content.Context
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import se.tormevik.washington.R

/**
 * Binds location information to views and to map markers.
 */
object LocationInfoBinder {

    enum class Style { PLAIN }

    /**
     * Shows the notice while location isn't ready, its button asking for location (the info
     * dialog first, turning on the location service if needed); hides it once ready.
     * Returns whether location is ready.
     */
    fun bind(view: LocationInfoView): Boolean {
        val ready = view.controller.isLocationReady()
        view.updateView.visibility = if (ready) View.GONE else View.VISIBLE
        if (!ready) {
            view.infoText.setText(
                if (view.controller.hasLocationPermission()) R.string.location_info_service_off
                else R.string.location_info_permission_missing
            )
            view.updateButton.setOnClickListener { view.controller.requestLocationIfNeeded(true, true) }
        }
        return ready
    }

    /**
     * A marker at [position] titled [name], with the style it is drawn in.
     */
    fun bind(style: Style, position: LatLng, name: String?, context: Context): Pair<MarkerOptions, Style> =
        MarkerOptions().position(position).title(name ?: context.getString(R.string.location_unnamed_stop)) to style
}
