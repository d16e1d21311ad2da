/*
 * Checks PaymentAccountConverter, which maps organization payment accounts to payment options. An
 * account without a title is given the app's default label, read from the string resources, with
 * the organization name as its subtitle.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchase.OrganizationPaymentAccountDataModel
import se.tormevik.washington.data.model.purchase.PaymentAccounts
import se.tormevik.washington.injection.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaymentAccountConverterTest {

    /** Organization accounts become payment options; an account without a name gets the default label. */
    @Test
    fun convertsAccountsWithDefaultLabel() {
        val app = RuntimeEnvironment.getApplication()
        // ServiceLocator must be set up for this Application before convert, since the default
        // label comes from its resources.
        ServiceLocator.init(app)
        val accounts = PaymentAccounts().apply {
            // Positional arguments: token, a number, the account number (42 or 43), organization
            // name, title. The second account's title is null.
            accounts = listOf(
                OrganizationPaymentAccountDataModel("token-1", 7, 42, "Acme AB", "Travel budget"),
                OrganizationPaymentAccountDataModel("token-2", 8, 43, "Acme AB", null)
            )
        }

        val result = PaymentAccountConverter().convert(accounts)

        // The third argument becomes accountNumber, and order is kept.
        assertEquals(listOf(42, 43), result.map { it.accountNumber })
        assertEquals("token-1", result[0].travellerTokenValue)
        assertEquals("Travel budget", result[0].title)
        // The null title falls back to R.string.organization_payment_account.
        assertEquals(app.getString(R.string.organization_payment_account), result[1].displayLabel)
        // Subtitle is the organization name.
        assertEquals("Acme AB", result[1].subtitle)
    }
}
