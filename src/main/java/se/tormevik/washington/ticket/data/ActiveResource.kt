package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BoBBundleResponse2

/**
 * One resource the backend holds for this application: its id, its type ("Ticket" or "Bundle",
 * see sync.ResourceType) and when it last changed. The sync fetches the tickets it does not have
 * in this version; a bundle comes whole ([bundle]).
 */
data class ActiveResource(
    val resourceId: String,
    val resourceType: String,
    val lastUpdated: String?,
    val bundle: BoBBundleResponse2? = null
)
