package se.tormevik.washington.ticket.sync

/**
 * The kinds of resources the resource sync returns, by the names the backend uses.
 */
enum class ResourceType {
    Ticket,
    Bundle;

    companion object {
        @JvmStatic
        fun fromName(name: String?): ResourceType? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}

/** The same resource kinds, under the name the loan state mapping uses. */
typealias SyncResourceType = ResourceType
