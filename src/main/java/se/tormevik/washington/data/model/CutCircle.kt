package se.tormevik.washington.data.model

/** A circle cut to the zones it covers: the polygon's coordinates. */
data class CutCircle(
    val coordinates: List<Coordinate> = emptyList()
) : BaseModel()
