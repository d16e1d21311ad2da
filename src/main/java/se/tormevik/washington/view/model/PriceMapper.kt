package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.GroupedTrips

/**
 * Maps between the traveller categories a BoB product's fares are priced for and the configurator's
 * traveller types with their counts.
 */
object PriceMapper {

    private const val MAX_TRAVELERS = 9

    /**
     * The traveller types the trips' fares are priced for, in the order they first appear, each
     * with its count from [counts] (keyed by type id), or zero.
     */
    fun mapTravelers(groupedTrips: GroupedTrips, counts: Map<String, Int>): Map<TravelerType, Int> {
        val travelers = LinkedHashMap<TravelerType, Int>()
        groupedTrips.trips
            .flatMap { it.legs }
            .flatMap { it.fares() }
            .mapNotNull { fare -> fare.travellerCategory?.let { it to (fare.description ?: it) } }
            .distinctBy { it.first }
            .forEachIndexed { index, (id, name) ->
                val type = TravelerType(id, name, null, null, null, 0, MAX_TRAVELERS, index)
                travelers[type] = counts[id] ?: 0
            }
        return travelers
    }

    /** The counts keyed by traveller type id, as the backend takes them. */
    fun toTravelerCountMap(travelerCounts: Map<TravelerType, Int>): Map<String, Int> =
        travelerCounts.entries.associate { (type, count) -> type.id to count }
}
