/*
 * Checks against the stub backend that a mobile number's registration belongs to the app that
 * registered it. The helpers create a second app and confirm numbers by talking to the stub
 * directly, reading each code from the SMS the stub recorded. The first test gives each app its
 * own number and expects this app's number back from fetchRegistration. The second test lends a
 * ticket from the other app to this app's number, then follows it through a wallet sync into
 * TicketManager and onto the wallet screen.
 */
package se.tormevik.washington.numberregistration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.fragment.openWallet
import se.tormevik.washington.ticket.fragment.tapWhenShown
import se.tormevik.washington.registerApp
import se.tormevik.washington.send
import se.tormevik.washington.signIn
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.syncWallet
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ReceiptList
import se.tormevik.washington.waitFor
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A mobile number is registered per app: the registration the backend answers is the asking
 * app's, and a ticket another app lends to that number is in this app's wallet until its due date.
 */
@RunWith(RobolectricTestRunner::class)
class RegisteredNumberTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    /** Another device's app, registered at the stub backend; its app id. */
    private fun otherApp(): String {
        // The challenge comes first; the registering call then repeats the same clientGuid and
        // deviceId.
        stub.send("POST", "v1/Application/Challenge?clientGuid=other&deviceId=other-device")
        return stub.send("POST", "v1/Application?clientGuid=other&deviceId=other-device&hash=h")["appId"].asString
    }

    /** Registers [number] for the app [appId] and confirms it with the code of the SMS. */
    private fun confirmNumber(appId: String, number: String) {
        // The appId header decides which app the number is registered for.
        val id = stub.send("POST", "v1/Registration", """{"mobileNumber":"$number"}""", "appId" to appId)["id"].asString
        // The code is taken from the last SMS the stub sent to that number, as the phone would
        // receive it.
        stub.send("PUT", "v1/Registration/$id?code=${extractCode(stub.lastMessageTo(number)!!)}", "", "appId" to appId)
    }

    @Test
    fun registrationIsTheAskingApps() {
        val appId = registerApp()
        confirmNumber(appId, "+46701112233")
        // A second app with a different number makes a wrong answer distinguishable from the right
        // one.
        confirmNumber(otherApp(), "+46709998877")

        var receipts: ReceiptList? = null
        ServiceLocator.purchaseDataProvider().fetchRegistration(object : ResultCallback<ReceiptList>() {
            override fun onSuccess(result: ReceiptList) { receipts = result }
            // A failure throws instead of silently leaving receipts null.
            override fun onError(error: NetworkError<ErrorBody>) = kotlin.error("registration not fetched: ${error.message}")
        }, null)
        waitFor("the registration") { receipts != null }
        assertEquals("+46701112233", receipts!!.normalizedNumber)
    }

    @Test
    fun ticketLentToTheAppsNumberIsInItsWallet() {
        val appId = registerApp()
        confirmNumber(appId, "+46701112233")
        val lender = otherApp()
        val ticketId = stub.issueTicket(lender, "day-A")["id"].asString
        val due = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3))
        // The phone number is written with spaces, yet it must still match this app's confirmed
        // number; the lend is authorised by the signed-in account token.
        stub.send("POST", "v1/Ticket/$ticketId/Lend",
            """{"name":"Me","phoneNumber":"+46 70 111 22 33","dueDate":"${DateFormatter.formatIsoDateTime(due)}"}""",
            "myAccountToken" to stub.signIn("demo@example.invalid", "demo-password"))

        syncWallet()
        val manager = TicketManager.getInstance()
        waitFor("the borrowed ticket") { manager.getTicketViewModel(ticketId)?.isBorrowed == true }
        // Comparing whole seconds (time / 1000) keeps a loss of milliseconds in the ISO date text
        // from failing the check.
        assertEquals(due.time / 1000, manager.getTicketViewModel(ticketId)!!.ticketMetadata!!.dueDate!!.time / 1000)

        val root = startMainActivity().apply { openWallet(); tapWhenShown("Unused tickets") }.window.decorView
        waitFor("the borrowed ticket's card") { root.requestLayout(); findShownText(root, "24-hour ticket") != null }
        // The app reported the borrowed ticket to the backend in a request body naming its id.
        assertTrue(stub.requests("POST", "v2/Application/$appId/Ticket").any { it.body.contains(ticketId) })
    }
}
