package stopareas

import se.tormevik.washington.data.model.BaseModel
import se.tormevik.washington.data.model.StopArea

/** The stop areas whose names match a search (v2/StopAreas ?name), as the web service hands them on. */
data class StopAreasDataModel(
    val stopAreas: List<StopArea>? = null
) : BaseModel()
