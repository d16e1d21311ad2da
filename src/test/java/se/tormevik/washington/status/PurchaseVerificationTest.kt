package se.tormevik.washington.status

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.R
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.PurchaseResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.ticket.TicketManager
import stubserver.StubServer

/**
 * Job: purchase verification (issue 7, job 7): a ticket purchase is checked at the backend while
 * it is unpaid (the payment stand-in answers Pending), and once the test's own call pays it, the
 * next check brings its ticket into the wallet with the success message.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
        TicketManager.reset()
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun createPurchase(): String {
        var purchase: PurchaseResult? = null
        ServiceLocator.purchaseApi().purchaseTicket(
            """{"items":[{"productId":"single-A","travellerCategory":"adult","count":1}]}""",
            object : NetworkResultHandler<PurchaseResult>() {
                override fun onSuccess(result: PurchaseResult) { purchase = result }
                override fun onCompleted() {}
                override fun onError(errorDataModel: ErrorDataModel) = error("purchase failed: ${errorDataModel.firstMessage}")
                override fun onErrorData(errorData: ErrorData) = error("purchase failed: ${errorData.message}")
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) = error("purchase failed: ${error.message}")
            },
            "test", false, "session-1"
        )
        waitFor("the purchase") { purchase != null }
        return purchase!!.id!!
    }

    @Test
    fun paidPurchaseBecomesATicketInTheWallet() {
        val purchaseId = createPurchase()
        val paymentTypes = PaymentOptions.getEnabledTypes().take(1)

        ServiceLocator.verificationService.scheduleCheck(
            ApplicationProvider.getApplicationContext(), "session-1", 0, 100, purchaseId,
            true, false, false, paymentTypes
        )
        waitFor("an unpaid check") { stub.requests().count { it.path.endsWith("/Purchase/$purchaseId") } >= 2 }
        assertTrue(TicketManager.getInstance().getTicketViewModels().isEmpty())

        stub.pay(purchaseId)
        waitFor("the ticket") { TicketManager.getInstance().getTicketViewModels().isNotEmpty() }

        val profile = ServiceLocator.travelDataProvider().getProfile()
        assertNotNull(profile)
        assertEquals(
            ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.verified_purchase_status_header_success),
            profile!!.header
        )
    }
}
