/*
 * Checks the push path: each message's action selects a handler from PushHandlerRegistry, and that
 * handler posts a notification, changes the session or calls the stub backend. Messages arrive
 * either through a WashingtonMessagingService started by Robolectric and its onMessageReceived, or
 * through the static dispatch with a plain data map. dispatch returns whether any handler took the
 * message. Many effects finish in the background, so the tests poll with idleUntil for the stub's
 * recorded requests or for app state. The last two tests cover PingBackScheduler's sampling rule.
 */
package se.tormevik.washington.push

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import model.LoginDataModel
import model.LoginSession
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.newInstance
import se.tormevik.washington.data.dataprovider.DataProviderRegistry
import se.tormevik.washington.ticket.TicketManager
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.idleUntil
import se.tormevik.washington.initializeSynchronousWorkManager

/** The push jobs: a message reaches the handler of its action through the messaging service. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Builds a message carrying only the two data keys the handlers read: action and data.
     */
    private fun message(action: String, data: String) =
        RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf("action" to action, "data" to data)).build()

    /** A news message received by the messaging service is posted on the news channel. */
    @Test
    fun newsMessageBecomesNotification() {
        val service = Robolectric.setupService(WashingtonMessagingService::class.java)
        service.onMessageReceived(message("News", """{"title":"New timetable","body":"From next month","infoObjectId":"1"}"""))

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // The news message posts exactly one notification.
        assertEquals(1, notifications.size)
        assertEquals("NEWS_AND_CAMPAIGNS", notifications.single().channelId)
        assertEquals("New timetable", shadowOf(notifications.single()).contentTitle)
    }

    /** ValidateMyAccountToken and its rule: only the push naming the session's nonce logs the user out. */
    @Test
    fun validateTokenLogsOutOnlyOnMatchingNonce() {
        initializeSynchronousWorkManager()
        // Signs in with nonce-1, the nonce the later pushes are compared against.
        ServiceLocator.sessionManager.setLoginData(LoginDataModel(token = "token-1", session = LoginSession("token-1", "nonce-1")))

        WashingtonMessagingService.dispatch(context, mapOf("action" to "ValidateMyAccountToken", "data" to """{"nonce":"other"}"""))
        // A push naming a different nonce leaves the session untouched.
        assertTrue(AccountSessionUtils.isLoggedIn())

        WashingtonMessagingService.dispatch(context, mapOf("action" to "ValidateMyAccountToken", "data" to """{"nonce":"nonce-1"}"""))
        assertFalse(AccountSessionUtils.isLoggedIn())
        // The matching push also clears the stored account, not just the login state.
        assertEquals(null, ServiceLocator.getPreferences().getAccount())
    }

    /**
     * The other handlers the registry holds, each reached from a received message: DeviationSubscription
     * (MY_JOURNEY notification), GetConfiguration (silent fetch), OrganizationPaymentAccounts (accounts handed on),
     * Account (the signed-in wallet syncs) and AccountLoggedOut (logout).
     */
    @Test
    fun otherHandlersActOnTheirMessages() {
        initializeSynchronousWorkManager()
        // TicketManager is reset before this test and again after it, so wallet state never
        // crosses into another test.
        TicketManager.reset()
        val appId = registerApp()
        // Waiting for the registration's first wallet sync keeps it from being counted later as
        // the sync the Account message causes.
        assertTrue(idleUntil(5_000) { TicketManager.getInstance().lastSyncTime != null })
        val service = Robolectric.setupService(WashingtonMessagingService::class.java)

        // Traffic tracking is switched on before the DeviationSubscription message, whose
        // MY_JOURNEY notification is expected with it on.
        ServiceLocator.preferences().putBoolean(context.getString(se.tormevik.washington.R.string.preference_key_traffictracking), true)
        service.onMessageReceived(message("DeviationSubscription", """{"id":"j1","header":"Delayed","details":"10 min"}"""))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("MY_JOURNEY"), notifications.map { it.channelId })

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // The active network is given internet capability before GetConfiguration; its fetch is
        // then observed as a Deviations request at the stub.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        service.onMessageReceived(message("GetConfiguration", "{}"))
        assertTrue(idleUntil(5_000) { stub.requests("GET", "v2/Application/$appId/Deviations").isNotEmpty() })

        service.onMessageReceived(message("OrganizationPaymentAccounts", "{}"))
        assertTrue(idleUntil(5_000) { DataProviderRegistry.getInstance().organizationPaymentAccounts().value != null })

        // The Account message needs a signed-in wallet, so login data is set first.
        ServiceLocator.sessionManager.setLoginData(LoginDataModel(token = "token-1", session = LoginSession("token-1", "nonce-1")))
        // The sync count is taken before the message, so only syncs it causes make the count grow.
        val syncs = stub.requests().count { it.path.contains("SyncResources") }
        service.onMessageReceived(message("Account", "{}"))
        assertTrue(idleUntil(5_000) { stub.requests().count { it.path.contains("SyncResources") } > syncs })

        service.onMessageReceived(message("AccountLoggedOut", "{}"))
        // AccountLoggedOut logs out at once, without waiting.
        assertFalse(AccountSessionUtils.isLoggedIn())
        TicketManager.reset()
    }

    /** Rule: the handler is chosen by the message's action; an unknown action reaches none. */
    @Test
    fun handlerIsChosenByAction() {
        // Registering the handlers fills the registry without creating a service instance.
        WashingtonMessagingService.registerHandlers()
        assertEquals("PingBack", PushHandlerRegistry.getHandler("PingBack")!!.getActionName())
        // An unknown action finds no handler, and dispatch returns false.
        assertFalse(WashingtonMessagingService.dispatch(context, mapOf("action" to "NoSuchAction")))
    }

    /** PingBack: a sampled client reports the operation to the backend. */
    @Test
    fun pingBackIsReported() {
        val appId = registerApp()
        WashingtonMessagingService.dispatch(
            context, mapOf("action" to "PingBack", "data" to """{"percentMakeCall":"100","randomWaitTimeMillis":"0","operation":"ping-7"}""")
        )

        assertTrue(idleUntil(5_000) { stub.requests("POST", "v1/Application/$appId/Operation").isNotEmpty() })
        // single() also proves the operation was reported only once.
        assertEquals("ping-7", stub.requests("POST", "v1/Application/$appId/Operation").single().json().get("operation").asString)
    }

    /** Rule: only 1 to 100 percent samples; other values (or text that is no number) send nothing. */
    @Test
    fun pingBackOutsideSamplingBoundsSendsNothing() {
        // The values 0 and 101 fall just outside the 1 to 100 range, and "many" is no number at
        // all.
        listOf("0", "101", "many").forEach { PingBackScheduler(it, "0", "ping").sendPingBack() }

        // rejected values return before anything is scheduled
        Thread.sleep(200)
        assertFalse(stub.requests().any { it.path.endsWith("/Operation") })
    }
}
