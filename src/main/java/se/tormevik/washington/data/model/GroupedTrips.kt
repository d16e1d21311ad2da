/*
 * A serializable set of TicketGroup entries under a group id, with an optional title and
 * description.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class GroupedTrips(
        val groupId: String,
        val title: String?,
        val description: String?,
        val trips: List<TicketGroup>
) : Serializable
