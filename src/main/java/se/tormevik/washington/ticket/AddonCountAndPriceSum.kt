/*
 * Pairs an addon count with a BigDecimal price; quantity and amount simply return those two
 * values.
 */
package se.tormevik.washington.ticket

import androidx.compose.runtime.internal.StabilityInferred
import java.math.BigDecimal

@StabilityInferred(parameters = 0)
data class AddonCountAndPriceSum(val count: Int, val price: BigDecimal) {
    val quantity: Int
        get() = count

    val amount: BigDecimal
        get() = price
}
