/*
 * Wraps a nullable list of stop areas returned by a search, with its own text form.
 */
package se.tormevik.washington.data.model

data class SearchStopAreasResult(
    val stopAreas: List<StopArea>?
) : BaseModel() {
    override fun toString(): String {
        return "SearchStopAreasResultDataModel(stopAreas=$stopAreas)"
    }

}
