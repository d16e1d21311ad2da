/*
 * Checks payment options without any UI. A card stored in the card provider appears as one
 * PayEx-type option, and turning that option off writes back to the card. The Swish option exists
 * but stays disabled and unsupported until a package with Swish's package name is installed in
 * Robolectric's package manager.
 */
package se.tormevik.washington.configuration

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.data.dataprovider.SwishPreferences
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.swish.ticket.SwishTickets
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * Payment options: a stored card is a card option of the PayEx type
 * that can be hidden (toggled off), and Swish is offered only while its app is installed.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionsTest {

    @Test
    fun storedCardIsAnOptionUntilToggledOff() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }

        val option = PaymentOptions.getPaymentOptions().single()
        assertTrue(option.type is PayExPaymentType)
        // The option's EDIT action text is the card's name.
        assertEquals("My card", option.ui.actionText(se.tormevik.washington.ticket.payment.PaymentAction.EDIT))

        // Turning the option off here is enough to drop it from the list and to change the stored
        // card.
        option.enabled = false

        assertTrue(PaymentOptions.getPaymentOptions().isEmpty())
        // The disabled flag is saved on the card itself in the provider.
        CardProvider.withInstance { assertFalse(it.cards.single().enabled) }
    }

    @Test
    fun swishIsOfferedOnlyWhileItsAppIsInstalled() {
        val swish = SwishPaymentType()
        SwishPreferences.instance.setSwishPaymentEnabled(true)

        // Even with the preference on, the option is listed but disabled while the package is
        // absent.
        assertFalse(swish.getPaymentOptions().single().enabled)
        assertFalse(swish.isSupported())

        val packageManager = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
        // Robolectric's shadow package manager "installs" a package under the name SwishTickets
        // returns, which is what the support check depends on.
        shadowOf(packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = SwishTickets.getSwishPackageName() }
        )
        SwishPreferences.instance.setSwishPaymentEnabled(true)

        assertTrue(swish.isSupported())
        assertTrue(swish.getPaymentOptions().single().enabled)
    }
}
