/*
 * Builds two accounts on the stub, each with one purchase under the same registered app, then
 * starts the app signed in as the first account. It opens the purchase history through settings
 * and Receipts. The check is that exactly one purchase row shows, with the stub's stored creation
 * time formatted the app's way.
 */
package se.tormevik.washington.account

import android.view.View
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.registerApp
import se.tormevik.washington.send
import se.tormevik.washington.signIn
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tapText

/**
 * The purchase history (settings, Receipts) lists the signed-in account's purchases, not another
 * account's, each with its date and price as the app formats them.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseHistoryTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * order = 1 places the backend rule inside the compose rule, which keeps the default order.
     */
    @get:Rule(order = 1)
    val backend = StubBackendRule(signedOut = true)
    /**
     * This is a getter, so each use reads the rule's current stub.
     */
    private val stub get() = backend.stub

    @Test
    fun historyListsTheSignedInAccountsPurchasesOnly() {
        // Both bought on this app, each under its own account.
        val appId = registerApp()
        // Both purchases go through the stub directly under one appId, so only the account token
        // tells them apart.
        val mine = stub.signIn("demo@example.invalid", "demo-password")
        stub.send("POST", "v1/Purchases", """{"productId":"single-A"}""", "myAccountToken" to mine, "appId" to appId)
        val other = stub.signIn("other@example.invalid", "other-password")
        stub.send("POST", "v1/Purchases", """{"productId":"day-A"}""", "myAccountToken" to other, "appId" to appId)
        // The session holds the first account's token before the activity starts, so the history
        // is fetched for that account.
        ServiceLocator.sessionManager.setLoginData(model.LoginDataModel(token = mine))

        val activity = startMainActivity()
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Settings")
        activity.findViewById<View>(R.id.settingsList).tapText("Receipts")
        compose.onNodeWithText("Purchase history").performClick()
        // The test waits up to 10 seconds for any toggleable row, since the list fills only after
        // the fetch returns.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }

        // Exactly one row must show, which means the other account's day-A purchase is left out.
        assertEquals(1, compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size)
        // The expected date comes from the "created" field of the stub's first stored purchase,
        // parsed and then formatted with the app's own formatter.
        val created = DateFormatter.parseDateOrNull(stub.purchases().first().get("created").asString)
        compose.onNodeWithText("${DateFormatter.formatDateTimeLong(created)}, 39 SEK").assertExists()
    }
}
