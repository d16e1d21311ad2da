package se.tormevik.washington.data.model

/**
 * What a travel point is: a stop area, an address, a point of interest, a map position, or the
 * device's current position.
 */
enum class LocationType {
    STOP, ADDRESS, POI, LOCATION, CURRENT_LOCATION
}
