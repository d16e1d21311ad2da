package se.tormevik.washington.ticket

import android.content.Context
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

/**
 * Prices in SEK as the ticket, add-on, configurator and voucher screens show them ("1,250 SEK",
 * "45.50 SEK") and as accessibility reads them. Whole amounts get no decimals, others two; a null
 * amount counts as zero.
 */
object PriceFormatter {

    private fun amount(value: BigDecimal?, locale: Locale): String {
        val price = value ?: BigDecimal.ZERO
        val decimals = if (price.stripTrailingZeros().scale() <= 0) 0 else 2
        return NumberFormat.getNumberInstance(locale).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }.format(price)
    }

    @JvmStatic
    fun formatPrice(value: BigDecimal?, context: Context): String =
        context.getString(R.string.price_sek, amount(value, ServiceLocator.getLocale()))

    @JvmStatic
    fun formatPrice(value: BigDecimal?, locale: Locale): String =
        ServiceLocator.getAppContext().getString(R.string.price_sek, amount(value, locale))

    @JvmStatic
    fun formatZeroPrice(context: Context): String = formatPrice(BigDecimal.ZERO, context)

    @JvmStatic
    fun formatPriceText(value: BigDecimal?, context: Context): String = formatPrice(value, context)

    @JvmStatic
    fun format(value: BigDecimal?, context: Context): String = formatPrice(value, context)

    /** The price as accessibility reads it ("45.50 Swedish kronor"). */
    @JvmStatic
    fun describe(value: BigDecimal?, context: Context): String =
        context.getString(R.string.price_description, amount(value, ServiceLocator.getLocale()))

    /** [format] with [showSign] the sign written out ("+20 SEK", "−20 SEK"); zero has no sign. */
    @JvmStatic
    fun formatSigned(value: BigDecimal?, showSign: Boolean, context: Context): String {
        val price = value ?: BigDecimal.ZERO
        if (!showSign || price.signum() == 0) return format(price, context)
        return (if (price.signum() > 0) "+" else "−") + format(price.abs(), context)
    }

    /** [describe] with [showSign] the sign read out ("plus 20 Swedish kronor"). */
    @JvmStatic
    fun describeSigned(value: BigDecimal?, showSign: Boolean, context: Context): String {
        val price = value ?: BigDecimal.ZERO
        if (!showSign || price.signum() == 0) return describe(price, context)
        val text = describe(price.abs(), context)
        return context.getString(if (price.signum() > 0) R.string.price_description_plus else R.string.price_description_minus, text)
    }
}
