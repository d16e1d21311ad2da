/*
 * Follows a receipt from purchase to mail. An app is registered and a purchase is made on the stub
 * through raw HTTP, and the app is signed in with that token. The test then drives settings, the
 * receipt menu and the purchase history to send the receipt for the selected purchase. No receipt
 * address is stored, so the flow passes through the address registration screens. The test waits
 * until the stub holds a message for that address that names the purchase id.
 */
package se.tormevik.washington.account

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isToggleable
import androidx.navigation.NavController
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil
import se.tormevik.washington.idleUntil

/** The receipt job: from the settings' receipt menu, a purchase's receipt mailed by the stub. */
@RunWith(RobolectricTestRunner::class)
class ReceiptJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * order = 1 nests the backend rule inside the compose rule.
     */
    @get:Rule(order = 1)
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Before
    fun setUp() {
        // The stored receipt address is cleared before each test, so "Send receipts" always leads
        // to the address registration screen.
        ServiceLocator.userPreferences().setReceiptEmail(null)
    }

    /**
     * Sends a JSON POST straight to the stub with OkHttp and adds the appId and myAccountToken
     * headers only when they are given. The response body is parsed as a JSON object, and the !!
     * throws if the response has no body.
     */
    private fun post(path: String, json: String, appId: String? = null, token: String? = null): com.google.gson.JsonObject {
        val request = Request.Builder().url(stub.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType()))
        appId?.let { request.header("appId", it) }
        token?.let { request.header("myAccountToken", it) }
        val body = OkHttpClient().newCall(request.build()).execute().body!!.string()
        return com.google.gson.JsonParser.parseString(body).asJsonObject
    }

    @Test
    fun receiptOfAPurchaseIsMailedToTheRegisteredAddress() {
        // Registers the app through the real repository and blocks until it finishes; data!! fails
        // the test if registration gave no data.
        val app = runBlocking { ServiceLocator.loginRepository().registerApp(this) }.data!!
        // Storing the app info lets the started app use this registration, the same appId the
        // purchase below is made under.
        ServiceLocator.registrationStore().saveAppInfo(null, app)
        // Signs in at the stub directly to get a token without going through the app's login
        // screens.
        val token = post("v1/MyAccount/Login", """{"username":"demo@example.invalid","password":"demo-password"}""")["token"].asString
        // The purchase id is kept so the mailed receipt can be checked for it.
        val purchaseId = post("v1/Purchases", """{"productId":"single-A"}""", app.appId, token)["purchaseId"].asString
        ServiceLocator.sessionManager.setLoginData(model.LoginDataModel(token = token))

        val activity = startMainActivity()
        val nav: NavController = activity.navigationHost().navController
        nav.navigate(R.id.settingsFragment)
        // Idling the main looper lets the navigation complete and the settings view be created
        // before the test searches it.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = ArrayList<View>()
        // Collects every view under the settings list whose text matches "Receipts"; single()
        // fails unless there is exactly one.
        activity.findViewById<View>(R.id.settingsList).findViewsWithText(rows, "Receipts", View.FIND_VIEWS_WITH_TEXT)
        (rows.single().parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.receiptMenuFragment, nav.currentDestination?.id)

        compose.onNodeWithText("Purchase history").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        // Selects the single purchase row so "Send receipts" has a purchase to send.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Send receipts").performClick()

        // no receipt address yet: it is registered first, and the success screen mails the receipt
        assertEquals(R.id.receiptRegEmailFragment, nav.currentDestination?.id)
        // The address is typed into the node tagged by RegistrationFragment's input tag.
        compose.onNodeWithTag(RegistrationFragment.EMAIL_INPUT_TAG).performTextInput("me@example.invalid")
        compose.onNodeWithText("Save").performClick()
        assertEquals(R.id.receiptEmailRegistrationSuccessFragment, nav.currentDestination?.id)

        // idleUntil reports false when it gives up, and the test then fails with "timed out".
        assertTrue("timed out", idleUntil { stub.lastMessageTo("me@example.invalid") != null })
        // The mail must contain the purchase id from the earlier POST, which ties the receipt to
        // that purchase.
        assertTrue(stub.lastMessageTo("me@example.invalid")!!.contains(purchaseId))
        compose.onNodeWithText("Receipts sent to me@example.invalid").assertExists()
    }
}
