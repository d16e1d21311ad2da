package se.tormevik.washington.data.model

/** The answer of v1/Areas: the requested areas with their polygons. */
data class AreasResponse(
    val items: List<Area>? = null
) : BaseModel()
