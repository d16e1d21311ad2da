/*
 * Holds a VAT-inclusive price, its VAT percentage and two discount flags, defaulting to zero or
 * false.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal

private data class PriceItem(
    val priceIncludingVat: BigDecimal = BigDecimal.ZERO,
    val vatPercentage: BigDecimal = BigDecimal.ZERO,
    val discountable: Boolean = false,
    val excludeFromDiscountSum: Boolean = false,
) {}
