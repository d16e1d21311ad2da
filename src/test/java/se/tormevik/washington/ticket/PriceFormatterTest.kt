/*
 * Checks the output of PriceFormatter after ServiceLocator.init(context) runs before each test.
 */
package se.tormevik.washington.ticket

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.injection.ServiceLocator
import java.math.BigDecimal
import java.util.Locale

/** Prices of tickets, add-ons, configurator sums and vouchers, shown and read out. */
@RunWith(RobolectricTestRunner::class)
class PriceFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = ServiceLocator.init(context)

    @Test
    fun wholeAmountsWithoutDecimalsOthersWithTwoAndSignsWrittenOut() {
        // A whole amount drops its decimals, and with the context's locale 1250 gets a comma as
        // its group separator.
        assertEquals("1,250 SEK", PriceFormatter.formatPrice(BigDecimal("1250.00"), context))
        // In the Swedish locale 45.5 is written with two decimals and a decimal comma.
        assertEquals("45,50 SEK", PriceFormatter.formatPrice(BigDecimal("45.5"), Locale("sv", "SE")))
        assertEquals("0 SEK", PriceFormatter.formatZeroPrice(context))
        assertEquals("+20 SEK", PriceFormatter.formatSigned(BigDecimal(20), true, context))
        // The negative sign is the typographic minus (U+2212), not a hyphen.
        assertEquals("−20 SEK", PriceFormatter.formatSigned(BigDecimal(-20), true, context))
        // describeSigned gives the spoken form, with the sign and the currency written out in
        // words.
        assertEquals("minus 20 Swedish kronor", PriceFormatter.describeSigned(BigDecimal(-20), true, context))
    }
}
