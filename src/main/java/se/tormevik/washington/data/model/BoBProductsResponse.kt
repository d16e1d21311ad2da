/*
 * Products response where the grouped trips and the problem details may each be null.
 */
package se.tormevik.washington.data.model

data class BoBProductsResponse(
    val groupedTrips: List<GroupedTrips>?,
    val problemDetails: ProblemDetails?
) : BaseModel()
