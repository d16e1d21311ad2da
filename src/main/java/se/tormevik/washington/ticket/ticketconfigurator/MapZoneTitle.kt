/*
 * Holds a zone's price name and ids, its mandatory city zones and two flags, as a Serializable
 * value whose equality comes from its fields.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId

data class MapZoneTitle(
    val priceName: String? = null,
    val priceModelId: CaseInsensitiveId? = null,
    val priceId: CaseInsensitiveId? = null,
    val mandatoryCityZones: List<String> = listOf(),
    val requiresCrossCountyPurchase: Boolean = false,
    val isOresundZone: Boolean = false
): Serializable
{}
