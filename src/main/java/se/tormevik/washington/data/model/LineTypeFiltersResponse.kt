package se.tormevik.washington.data.model

/** The line-type categories a journey search can be filtered on (v1/LineTypeFilters). */
data class LineTypeFiltersResponse(
    val filters: List<Filter>? = null
) : BaseModel() {

    data class Filter(
        val id: String? = null,
        val name: String? = null,
        val iconUrl: String? = null
    )
}
