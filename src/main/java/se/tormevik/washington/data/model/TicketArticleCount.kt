package se.tormevik.washington.data.model

import java.io.Serializable

/** How many travellers of one type a ticket is for: type id, shown name and count. */
data class TicketArticleCount(
    val travellerType: String = "",
    val travellerName: String = "",
    val count: Int = 0
) : Serializable
