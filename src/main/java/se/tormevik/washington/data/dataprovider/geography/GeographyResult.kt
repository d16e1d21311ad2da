/*
 * Holds the combined polygon rings shown on the map. Equality and hash depend only on that list,
 * which stays replaceable through the var.
 */
package se.tormevik.washington.data.dataprovider.geography

import com.google.android.gms.maps.model.LatLng

class GeographyResult(polygons: List<List<LatLng>>? = emptyList()) {
    var polygons: List<List<LatLng>>? = polygons

    /**
     * Returns a new instance rather than changing this one.
     */
    fun withPolygons(polygons : List<List<LatLng>>?) : GeographyResult {
        return GeographyResult(polygons)
    }

    val polygonsAsList get() = polygons

    override fun equals(other: Any?) : Boolean {
        if (this === other) return true
        if (other !is GeographyResult) return false

        if (polygons != other.polygons) return false

        return true
    }

    override fun hashCode() =  polygons.hashCode()

    override fun toString() = "GeographyResult(polygons=$polygons)"
}
