package se.tormevik.washington.data.model

/**
 * A circle cut to the zones it covers: its polygon rings, each ring a list of [longitude, latitude]
 * positions (AreaPolygonConverter.parseCoordinateRings).
 */
data class CutCircle(
    val coordinates: List<List<List<Double>>>? = null
) : BaseModel()
