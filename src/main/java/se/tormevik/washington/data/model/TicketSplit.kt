package se.tormevik.washington.data.model

/** Ticket areas split into those to fetch from the backend and those still valid in the cache. */
data class TicketSplit(
    val toRequest: List<Area>,
    val cached: List<Area>
)
