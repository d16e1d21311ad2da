package se.tormevik.washington.data.model

import java.math.BigDecimal

object PriceCalculator {
    /** The sum of the fares' amounts; zero for none. */
    @JvmStatic
    fun sumPrices(fares: List<Fare>): BigDecimal =
        fares.fold(BigDecimal.ZERO) { sum, fare -> sum.add(fare.amount) }
}
