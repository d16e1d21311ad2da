package se.tormevik.washington.view.model

import java.math.BigDecimal

/**
 * A traveller type as one ticket offer sells it, with the discount it gets on add-ons
 * ([discountInfo], in percent; null when none).
 */
class TicketProduct(
    travelerType: TravelerType,
    val discountInfo: DiscountInfo?
) : TravelerType(
    travelerType.id, travelerType.name, travelerType.minAge, travelerType.maxAge, travelerType.infoText,
    travelerType.minCount, travelerType.maxCount, travelerType.sortOrder()
) {
    data class DiscountInfo(val discountPercent: BigDecimal?) : java.io.Serializable
}
