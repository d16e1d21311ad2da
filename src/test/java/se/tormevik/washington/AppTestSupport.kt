package se.tormevik.washington

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import maprenderer.MapRenderer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.ticket.storage.TicketFrontService
import stubserver.StubServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
 * The set-up and helpers that the Robolectric tests share: the stub backend around a test, waiting
 * on the main looper, finding views by their text, MainActivity and its navigation, the map shown,
 * a journey's details reached by taps.
 */

/**
 * The stub backend around one test: started before it (on the stub's own catalogue, or on [catalogue])
 * with the app pointed at it, and stopped after it with the app pointed back at its default.
 * [startUnregistered]: ServiceLocator outlives each test's Application, so the registration is cleared.
 * [signedOut]: the account session is cleared before and after. [synchronousWorkManager]: WorkManager
 * runs its work at once. [resetTicketManager]: the ticket store starts and ends empty. The activities
 * the test started are finished after it, so their work can't reach the next test's backend.
 */
class StubBackendRule(
    private val startUnregistered: Boolean = true,
    private val signedOut: Boolean = false,
    private val synchronousWorkManager: Boolean = false,
    private val resetTicketManager: Boolean = false,
    private val catalogue: File? = null,
) : ExternalResource() {

    lateinit var stub: StubServer
        private set

    private val activities = ArrayList<Activity>()
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { activities += activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun before() {
        ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(tracker)
        stub = if (catalogue == null) StubServer.start(0) else StubServer.start(0, catalogue)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        MapRenderer.install()
        if (startUnregistered) ServiceLocator.registrationStore().clear()
        if (signedOut) ServiceLocator.sessionManager.clear()
        if (synchronousWorkManager) initializeSynchronousWorkManager()
        if (resetTicketManager) resetWallet()
    }

    override fun after() {
        // A ticket sync still to run or running (the wallet syncs as it shows) ends here, not in the next test.
        val ticketSyncs = WorkQuery.Builder.fromTags(listOf(TicketFrontService::class.java.name))
            .addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build()
        idleUntil { WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfos(ticketSyncs).get().isEmpty() }
        // A purchase check still running would show on the next test's wallet as a pending purchase.
        ServiceLocator.verificationService.run { clearVerificationJobs(pendingPurchases().keys.toList()) }
        activities.filterNot { it.isFinishing }.forEach { it.finish() }
        idleMainLooper()
        // Work the test left running on other threads (a ticket refresh broadcasts on this test's Application) ends here.
        idleUntil { Thread.getAllStackTraces().none { (thread, stack) -> thread != Thread.currentThread() && stack.any { it.className.startsWith("se.tormevik.washington.") } } }
        if (resetTicketManager) resetWallet()
        if (signedOut) ServiceLocator.sessionManager.clear()
        ServiceLocator.setBaseUrl(null)
        MapRenderer.uninstall()
        stub.stop()
    }
}

/** A new ticket store, without the bundles that the previous one kept (their store is ServiceLocator's). */
private fun resetWallet() {
    TicketManager.reset()
    runBlocking { ServiceLocator.bundleDao().run { removeBundles(loadBundles().map { it.bundle.bundleIdValue }) } }
}

/** ServiceLocator set up for the test's Application, and the app's clock (TimeProvider) standing still at [now] until the test ends. */
class FixedTimeRule(private val now: Date) : ExternalResource() {
    override fun before() {
        ServiceLocator.init(ApplicationProvider.getApplicationContext<Application>())
        TimeProvider.getInstance().setFixedTime(now)
    }

    override fun after() = TimeProvider.getInstance().setFixedTime(null)
}

/** The default time zone is UTC during the test, and the one before it again after. */
class UtcTimeZoneRule : ExternalResource() {
    private val defaultZone = TimeZone.getDefault()

    override fun before() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    override fun after() = TimeZone.setDefault(defaultZone)
}

/** A UTC time written as yyyy-MM-ddTHH:mm:ssZ. */
fun utcDate(text: String): Date =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!

/** WorkManager for the test's Application, running each work at once on the calling thread. */
fun initializeSynchronousWorkManager() {
    WorkManagerTestInitHelper.initializeTestWorkManager(
        ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    )
}

/** A request to the stub backend as another device or the test's own client sends it (headers as name to value); its JSON answer. */
fun StubServer.send(method: String, path: String, json: String = "", vararg headers: Pair<String, String>): JsonObject {
    val request = Request.Builder().url(baseUrl() + path)
        .method(method, if (method == "GET") null else json.toRequestBody("application/json".toMediaType()))
    headers.forEach { (name, value) -> request.header(name, value) }
    return JsonParser.parseString(OkHttpClient().newCall(request.build()).execute().body!!.string()).asJsonObject
}

/** Signs [username] in at the stub backend (the catalogue's accounts); the session token. */
fun StubServer.signIn(username: String, password: String): String =
    send("POST", "v1/MyAccount/Login", """{"username":"$username","password":"$password"}""")["token"].asString

/** The start's refresh (StartupLauncher): it passes the registration gate, which registers the app; the app's id. */
fun registerApp(): String = runBlocking {
    DataProvider.newInstance().refresh()
    ServiceLocator.registrationStore().registrationId
}

/**
 * Brings what the stub holds for the app into the wallet, whenever the test gave it: the sync that the
 * registration started has ended (it may have run before the test's own changes), then a user sync runs.
 */
fun syncWallet() {
    runBlocking { ServiceLocator.resourceSync().awaitSync() }
    TicketSyncScheduler.schedule(SyncTrigger.USER)
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [condition] holds or [deadline] has passed; whether it held at its last check. */
private fun idleMainLooperUntil(deadline: Long, condition: () -> Boolean): Boolean {
    while (true) {
        if (condition()) return true
        if (System.currentTimeMillis() >= deadline) return false
        idleMainLooper()
        Thread.sleep(20)
    }
}

/** Idles the main looper until [condition] holds or [timeoutMillis] have passed; whether it holds then. */
fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
    idleMainLooperUntil(System.currentTimeMillis() + timeoutMillis, condition)
    return condition()
}

/** Idles the main looper until [condition] holds, failing with "Timed out waiting for [what]" after [timeoutMillis]. */
fun waitFor(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    check(idleMainLooperUntil(System.currentTimeMillis() + timeoutMillis, condition)) { "Timed out waiting for $what" }
}

/** Idles the main looper until [condition] holds (10 s at most), once more, then asserts it. */
fun waitUntil(condition: () -> Boolean) {
    idleMainLooperUntil(System.currentTimeMillis() + 10_000, condition)
    idleMainLooper()
    assertTrue("timed out", condition())
}

private fun findTextView(view: View, matches: (TextView) -> Boolean): View? = when {
    view is TextView && matches(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findTextView(view.getChildAt(it), matches) }
    else -> null
}

/** The first TextView in [view] (itself included) showing exactly [text], shown on screen or not; null when none. */
fun findText(view: View, text: String): View? = findTextView(view) { it.text.toString() == text }

/** The first shown TextView in [view] whose text is [text] (or, with [prefix], starts with it); null when none. */
fun findShownText(view: View, text: String, prefix: Boolean = false): View? =
    findTextView(view) { (it.text.toString() == text || prefix && it.text.startsWith(text)) && it.isShown }

/** [view] itself when it takes clicks, else its nearest parent that does. */
fun nearestClickable(view: View): View = if (view.isClickable) view else nearestClickable(view.parent as View)

/** A user's tap on [view]: it must be shown and have a size; the main looper is idled after it. */
fun tap(view: View) {
    assertTrue("$view is not shown", view.isShown)
    assertTrue("$view measures ${view.width}x${view.height} px", view.width > 0 && view.height > 0)
    view.performClick()
    idleMainLooper()
}

/** A tap on the shown text [text] (or the nearest parent of it that takes clicks). */
fun View.tapText(text: String) = tap(nearestClickable(checkNotNull(findShownText(this, text)) { "no shown text \"$text\"" }))

/** MainActivity started as the launcher starts it (or with [intent]): created, started and resumed. */
fun startMainActivity(intent: Intent? = null): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

/** The navigation host of the activity's screens. */
fun MainActivity.navigationHost(): NavHostFragment =
    supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

/** The map shown in [this] (the map renderer's stand-in where a MapView shows its map); null while none is. */
fun View.shownMap(): MapRenderer.Surface? = when {
    this is MapRenderer.Surface && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownMap() }
    else -> null
}

/** The wallet home's button [id] (a buy button row below the tickets), once the wallet list is scrolled to its end. */
fun MainActivity.walletButton(id: Int): View? {
    val list = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.walletList) ?: return null
    list.adapter?.let { if (it.itemCount > 0) list.scrollToPosition(it.itemCount - 1) }
    window.decorView.requestLayout()
    idleMainLooper()
    return findViewById(id)
}

/**
 * MainActivity on the details of a journey from [from] to [to], reached by taps: the dashboard's row
 * of that journey searched before searches it again, and the first journey found opens its details.
 */
fun startOnJourneyDetails(from: PreviousJourney.Point, to: PreviousJourney.Point): MainActivity {
    ServiceLocator.previousJourneyRepository().add(PreviousJourney(from, to))
    val activity = startMainActivity()
    val root = activity.window.decorView
    val row = root.context.getString(R.string.dashboard_previous_journey, from.name(), to.name())
    waitFor("the journey searched before") { root.requestLayout(); findShownText(root, row)?.width ?: 0 > 0 }
    root.tapText(row)
    waitFor("a journey found") { root.requestLayout(); root.findViewById<View>(R.id.suggestionTimes)?.width ?: 0 > 0 }
    tap(nearestClickable(root.findViewById(R.id.suggestionTimes)))
    waitFor("the journey's details") { root.requestLayout(); findShownText(root, "Track journey")?.width ?: 0 > 0 }
    return activity
}

/** The stub's own catalogue (stubs/stubserver/catalogue.json) after [change], in a file of its own for StubBackendRule. */
fun changedCatalogue(change: (com.google.gson.JsonObject) -> Unit): File {
    var dir: File? = File("").absoluteFile
    while (dir != null && !File(dir, "stubs/stubserver/catalogue.json").isFile) dir = dir.parentFile
    val catalogue = com.google.gson.JsonParser.parseString(File(dir, "stubs/stubserver/catalogue.json").readText()).asJsonObject
    change(catalogue)
    return File.createTempFile("catalogue", ".json").apply { writeText(catalogue.toString()); deleteOnExit() }
}
