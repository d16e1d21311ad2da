package se.tormevik.washington.ticket.data

/**
 * One resource the backend holds for this application: its id, its type ("Ticket" or "Bundle",
 * see sync.ResourceType) and when it last changed. The sync fetches the ones it does not have
 * in this version.
 */
data class ActiveResource(
    val resourceId: String,
    val resourceType: String,
    val lastUpdated: String?
)
