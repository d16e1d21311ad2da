package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable

/** The county (area) a ticket is bought for: its id and name, and the zone its offers cover. */
data class County(val id: String, val name: String?, val zoneId: String?) : Serializable
