package se.tormevik.washington.data.model

import java.math.BigDecimal

/**
 * Collects the fares of every leg in every product group into one list.
 */
fun List<ProductGroup>.flattenItems(): List<Fare> {
    val out = mutableListOf<Fare>()
    for (group in this) {
        for (leg in group.legs) {
            // Fares stay in group-then-leg order, and none are deduplicated; empty input yields an
            // empty list.
            out.addAll(leg.fares)
        }
    }
    return out
}

fun List<ProductGroup>.totalPrice(): BigDecimal =
    PriceCalculator.sumPrices(flattenItems())
