package se.tormevik.washington.data.dataprovider.geography

import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.data.model.Area

/**
 * Class that can convert areas to lists of polygon LatLng objects.
 *
 */

class AreaPolygonConverter {
    /**
     * Convert list of areas to list of lists of polygon LatLng objects.
     *
     * @param areas Areas to convert to list of LatLng lists.
     * @return List of LatLng lists.
     */
    fun toPolygons(areas: List<Area>): List<List<LatLng>> {
        // Each area can yield several rings. All rings are merged into one flat list, so it no
        // longer shows which area a ring came from.
        return areas.flatMap { area: Area ->
            parseCoordinateRings(
                area.getCoordinates()
            )
        }
    }

    /**
     * Null input gives an empty list. Each ring becomes one polygon, in the same order.
     */
    fun parseCoordinateRings(coordinateRings: List<List<List<Double>>>?): List<List<LatLng>> {
        val parsedCoordinateRings: MutableList<List<LatLng>> = ArrayList()
        if (coordinateRings != null) {
            for (coordinateRing in coordinateRings) {
                val polygon: MutableList<LatLng> = ArrayList()
                for (coordinate in coordinateRing) {
                    // A coordinate with fewer than two values throws IndexOutOfBoundsException.
                    polygon.add(LatLng(coordinate[LATITUDE_INDEX], coordinate[LONGITUDE_INDEX]))
                }
                parsedCoordinateRings.add(polygon)
            }
        }

        return parsedCoordinateRings
    }

    companion object {
        /**
         * Stored positions put longitude first, while LatLng takes latitude first, hence the
         * swapped indices.
         */
        const val LONGITUDE_INDEX = 0
        const val LATITUDE_INDEX = 1
    }
}
