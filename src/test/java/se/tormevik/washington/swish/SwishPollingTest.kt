/*
 * Tests the Swish poll against the stub backend. Before each test, WorkManager is set up for
 * testing with a single-thread executor. The test creates a purchase, installs the Swish package,
 * registers a number and starts a SwishPaymentType for the purchase. runQueuedSwishPoll waits for
 * the purchase's ENQUEUED work, marks its delay and constraints as met and waits for it to finish.
 * Two polls while unpaid must each reach the backend once, and a third poll after payment brings
 * the ticket.
 */
package se.tormevik.washington.swish

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.PurchaseResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.swish.ticket.SwishTickets
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.waitFor
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors

/**
 * A ticket purchase paid with Swish is polled at the backend (SwishWorker) while
 * the payment stand-in is unpaid; once paid, the purchase becomes a ticket in the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class SwishPollingTest {

    @get:Rule
    val backend = StubBackendRule(resetTicketManager = true)
    private val stub get() = backend.stub
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * This has to run before any work is enqueued, so that WorkManager.getInstance gives the test
     * instance to both the app and runQueuedSwishPoll.
     */
    @Before
    fun setUp() {
        // The polls block until the backend answers, so they run on a thread of their own.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
        )
    }

    @Test
    fun swishPurchaseIsPolledUntilPaidAndBecomesATicket() {
        var purchaseId: String? = null
        // A random session id is used for each run.
        ServiceLocator.purchaseApi().purchaseTicket(
            """{"items":[{"productId":"single-A","travellerCategory":"adult","count":1}]}""",
            object : NetworkResultHandler<PurchaseResult>() {
                override fun onSuccess(result: PurchaseResult) { purchaseId = result.id }
                override fun onCompleted() {}
                // Errors are ignored here, so a failed purchase shows only as the wait below never
                // ending.
                override fun onError(errorDataModel: ErrorDataModel) {}
                override fun onErrorData(errorData: ErrorData) {}
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) {}
            }, null, false, UUID.randomUUID().toString()
        )
        waitFor("the purchase") { purchaseId != null }

        // Swish pays from a registered number through its app (installed here).
        shadowOf(context.packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = SwishTickets.getSwishPackageName() }
        )
        ServiceLocator.travelDataProvider().setRegisteredNumber(1L, "0701234567")

        val swish = SwishPaymentType().apply {
            purchaseType = PurchaseType.TICKET
            ticketId = purchaseId
            // The payment type lists itself as the only payment type.
            paymentTypes = listOf(this)
        }
        // After this call a poll is expected to be queued under the purchase's work tag.
        swish.onPaymentInitiated(context, false)

        // Unpaid: the poll finds the payment pending and polls again.
        runQueuedSwishPoll(context, purchaseId!!)
        // This second poll exists only if the first poll's pending answer queued another, because
        // runQueuedSwishPoll waits for ENQUEUED work with this purchase's tag.
        runQueuedSwishPoll(context, purchaseId!!)
        val polls = stub.requests().count { it.path == "v3/Application/*/Purchase/$purchaseId" }
        // Exactly two requests, one for each poll so far.
        assertEquals(2, polls)
        assertTrue(TicketManager.getInstance().getTicketViewModels().isEmpty())

        stub.pay(purchaseId!!)
        // The poll after payment is the one that must put the ticket in the wallet, and exactly
        // one ticket is expected.
        runQueuedSwishPoll(context, purchaseId!!)
        waitFor("the ticket in the wallet") { TicketManager.getInstance().getTicketViewModels().size == 1 }
    }
}
