/*
 * Builds two polyline option sets over the same coordinates, one in color and one in outerColor,
 * each with its own width read from a dimension resource through ServiceLocator's app context. The
 * Polyline fields start null until the options are added to a map.
 */
package app.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

class RouteLines(val color: Int, val outerColor: Int, coordinatesList: List<LatLng>) {
    /**
     * The pixel size is converted to Float because PolylineOptions.width takes a float;
     * geodesic(false) draws straight segments.
     */
    val primaryOptions: PolylineOptions = PolylineOptions().color(color).width(
        ServiceLocator.appContext().resources.getDimensionPixelSize(R.dimen.route_line_width).toFloat()
    )
        .geodesic(false).addAll(coordinatesList)

    val secondaryOptions: PolylineOptions = PolylineOptions().color(outerColor)
        .width(ServiceLocator.appContext().resources.getDimensionPixelSize(R.dimen.outer_route_line_width).toFloat())
        .geodesic(false)
        .addAll(coordinatesList)

    var primaryLine: Polyline? = null
    var secondaryLine: Polyline? = null
}
