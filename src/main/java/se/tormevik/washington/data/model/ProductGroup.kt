package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * The products offered for one trip, by leg; each leg holds its fares. [pid] is the id of the
 * transport authority that sells the group.
 */
data class ProductGroup(
    val groupId: String? = null,
    val title: String? = null,
    val legs: List<TicketLeg> = emptyList(),
    val pid: Int = 0
) : Serializable {
    fun pid(): Int = pid
    fun legs(): List<TicketLeg> = legs
}

/**
 * One leg of a trip with a product: its label and fares.
 */
data class TicketLeg(
    val label: String? = null,
    val fares: List<Fare> = emptyList()
) : Serializable {
    fun label(): String? = label
    fun fares(): List<Fare> = fares
}

/**
 * The products of one trip (a participant's trip of a BoB product request), grouped.
 */
data class TicketGroup(
    val tripId: String? = null,
    val pid: Int = 0,
    val productGroups: List<ProductGroup> = emptyList()
) : Serializable {
    val legs: List<TicketLeg> get() = productGroups.flatMap { it.legs }

    fun productGroups(): List<ProductGroup> = productGroups
}
