/*
 * Drives the information features against the stub backend under Robolectric: a disruption push,
 * following a disruption, the news and campaign cards, and the tracked journeys in My journeys.
 * Each test works either through a real MainActivity and its navigation graph or directly on a
 * view model. It then polls with waitUntil until the asynchronous result shows. It checks both the
 * app's state and the requests the stub recorded. setUp empties the viewed-emergency store first,
 * because that store is reached through a shared instance and earlier marks would otherwise stay
 * in it.
 */
package se.tormevik.washington.information

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import se.tormevik.washington.push.WashingtonMessagingService
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.DeviationViewedStore
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.notification.NotificationSender
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil

/** The information jobs: disruptions, following one, news and campaigns, My journeys, opening the messages. */
@RunWith(RobolectricTestRunner::class)
class InformationJobsTest {

    @get:Rule
    val backend = StubBackendRule()
    /**
     * Read through the rule on each access, so it always names the running test's backend.
     */
    private val stub get() = backend.stub

    @Before
    fun setUp() {
        // Starting from an empty viewed list is what lets the push test expect exactly the one tag
        // it opened.
        DeviationViewedStore.instance.markEmergencyViewed(emptyList())
    }

    /**
     * The tests tell which screen is showing by comparing the currentDestination id of this
     * controller.
     */
    private fun navController(activity: MainActivity): NavController =
        activity.navigationHost().navController

    /**
     * A disruption push (Deviation) is posted on DEVIATIONS; its notification starts the app with the
     * "launchMessages" intent and the messages link, which open the inbox and then the disruption's details, marking it viewed.
     */
    @Test
    fun disruptionPushOpensItsDetailsFromTheNotificationAndMarksItViewed() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // dispatch hands the data map straight to the push handlers, without creating a service
        // instance.
        WashingtonMessagingService.dispatch(context, mapOf("action" to "Deviation", "data" to """{"header":"Signal fault","details":"Delays","tag":"501"}"""))
        // single() also fails the test if the push posted no notification or more than one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(NotificationSender.DEVIATIONS_CHANNEL, notification.channelId)

        // The savedIntent is the intent the notification's PendingIntent would launch, so building
        // MainActivity with it acts like tapping the notification.
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        val information = ViewModelProvider(activity).get(InformationViewModel::class.java)

        // The messages link is followed asynchronously after start, so the test waits for the
        // destination to change.
        waitUntil { navController(activity).currentDestination?.id == R.id.deviationHistoryFragment }

        // Both disruptions are listed in this order: 501, the pushed one, and 502.
        assertEquals(listOf("501", "502"), information.getDeviations().map { it.tag })
        // Only the disruption opened from the notification is marked viewed.
        assertEquals(listOf("501"), DeviationViewedStore.instance.getEmergencyDeviations().map { it.id })
    }

    /** Following a disruption, then unfollowing it, at the backend. */
    @Test
    fun followAndUnfollowDisruption() {
        // The view model is used without an activity; loadDeviations returns before the list is
        // filled.
        val viewModel = InformationViewModel()
        viewModel.loadDeviations()
        waitUntil { viewModel.getDeviations().isNotEmpty() }

        viewModel.setDeviationSubscribed(true, "502")
        waitUntil { viewModel.getDeviations().single { it.tag == "502" }.subscribed }
        viewModel.setDeviationSubscribed(false, "502")
        // Also waiting for unsubscribing to clear makes sure the unfollow request has finished
        // before the recorded requests are read below.
        waitUntil { viewModel.getDeviations().single { it.tag == "502" }.let { !it.subscribed && !it.unsubscribing } }

        val follows = stub.requests("POST", "v1/Deviations/Follow").map { it.json() }
        // The recorded follow requests are in call order, so this checks a follow followed by an
        // unfollow.
        assertEquals(listOf(true, false), follows.map { it.get("follow").asBoolean })
        // The set collapses both requests to the one tag they must share.
        assertEquals(setOf("502"), follows.map { it.get("tag").asString }.toSet())
    }

    /** The news and campaign cards split by type, and the "what's new" items marked seen once shown. */
    @Test
    fun newsAndCampaignsSplitByTypeAndWhatsNewMarkedSeen() {
        val activity = startMainActivity()
        // Navigating there starts the load; the LiveData stays null until the split arrives.
        navController(activity).navigate(R.id.newsAndCampaignsFragment)
        val information = ViewModelProvider(activity).get(InformationViewModel::class.java)

        waitUntil { information.getNewsAndCampaignsLiveData().value != null }

        val split = information.getNewsAndCampaignsLiveData().value!!
        assertEquals(listOf("New timetable"), split.newsList().map { it.titleText })
        assertEquals(listOf("Summer ticket"), split.offersList().map { it.titleText })
        val list = activity.findViewById<RecyclerView>(R.id.newsAndCampaignsList)
        // The adapter has 3 items while the split has one news card and one campaign card, so it
        // holds one row beyond those two cards.
        assertEquals(3, list.adapter!!.itemCount)
        // This preference is set once the what's-new item has been shown.
        assertTrue(ServiceLocator.preferences().getBoolean("app_news_new_ticket"))
    }

    /** My journeys lists the tracked journeys; one is removed after the confirm dialog. */
    @Test
    fun myJourneysListsTrackedJourneyAndRemovesIt() {
        // The tracked journey is created with a direct HTTP call to the stub, so only the app's
        // reading and removal of it are under test; close() releases the response.
        val appId = registerApp()
        okhttp3.OkHttpClient().newCall(
            okhttp3.Request.Builder().url(stub.baseUrl() + "v2/Application/$appId/DeviationSubscriptions")
                .post("""{"name":"Central Station - Lake Road","description":"07:15"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().close()
        val activity = startMainActivity()
        navController(activity).navigate(R.id.inboxFragment)
        // Idling lets the inbox fragment create its pager before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // Switches to the pager's page at index 2 without a smooth scroll.
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.inboxPager).setCurrentItem(2, false)
        val journeys = ViewModelProvider(activity).get(se.tormevik.washington.inbox.MyJourneyViewModel::class.java)

        waitUntil { journeys.journeys().value?.size == 1 }
        // requestRemove does not delete anything yet; it only opens the confirm dialog, which is
        // awaited next.
        journeys.requestRemove(journeys.journeys().value!!.single())
        waitUntil { navController(activity).currentDestination?.id == R.id.confirmSubscriptionRemovalDialogFragment }
        // The dialog's answer goes through the activity-scoped DialogViewModel, the same instance
        // the dialog uses.
        ViewModelProvider(activity).get(se.tormevik.washington.view.model.DialogViewModel::class.java).confirm()

        waitUntil { journeys.journeys().value?.isEmpty() == true }
        // Exactly one DELETE reached the backend for the confirmed removal.
        assertEquals(1, stub.requests().count { it.method == "DELETE" })
        assertFalse(journeys.journeys().value!!.any { it.name.contains("Lake Road") })
    }
}
