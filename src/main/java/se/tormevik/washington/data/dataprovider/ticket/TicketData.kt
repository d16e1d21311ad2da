package se.tormevik.washington.data.dataprovider.ticket

import java.io.Serializable
import se.tormevik.washington.data.model.TicketArticleCount
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.AddonTypeGroup

/**
 * A held ticket as the add-on purchase needs it: its [title] and [ticketType], the travellers it
 * was bought for ([ticketProducts]), the add-ons that can be bought to it, grouped by type
 * ([addonTypeGroups]), and those add-ons by id ([addons]).
 */
data class TicketData(
    val title: String?,
    val ticketType: String,
    val ticketProducts: List<TicketArticleCount>?,
    val addonTypeGroups: List<AddonTypeGroup>?,
    val addons: Map<String, Addon>
) : Serializable
