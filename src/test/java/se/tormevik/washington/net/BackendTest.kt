package se.tormevik.washington.net

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import response.ResponseCache
import response.TypeKey
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestUrl
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.data.ResourceSyncResult
import stubserver.StubServer
import java.util.Date
import se.tormevik.washington.newInstance
import se.tormevik.washington.idleUntil
import se.tormevik.washington.initializeSynchronousWorkManager

@RunWith(RobolectricTestRunner::class)
class BackendTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        // A sync still running from an earlier test would pass the registration gate of this one.
        runBlocking { ServiceLocator.resourceSync().awaitSync() }
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        // ServiceLocator outlives each test's Application: start every test unregistered.
        ServiceLocator.registrationStore().clear()
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    /** The start's refresh (StartupLauncher): it passes the registration gate, which registers the app. */
    private fun register(): String = runBlocking {
        se.tormevik.washington.DataProvider.newInstance().refresh()
        ServiceLocator.resourceSync().awaitSync()
        ServiceLocator.registrationStore().registrationId
    }

    /** App registration on first start. */
    @Test
    fun firstCallRegistersTheAppAndStoresItsId() {
        val appId = register()

        assertEquals(1, stub.requests("POST", "v1/Application").size)
        assertEquals(listOf(appId), stub.registeredAppIds())
    }

    /** A resource sync brings the ticket that the backend holds. */
    @Test
    fun resourceSyncBringsTheHeldTicket() = runBlocking {
        val appId = register()
        val ticket = stub.issueTicket(appId, "single-A")

        val result = ServiceLocator.ticketSyncBackendApi()
            .syncResources(this, true, "PULL", 0, 0, 0, null, Date())

        assertTrue(result.isSuccess())
        val synced: ResourceSyncResult = result.data!!
        assertEquals(1, synced.activeResources.size)
        assertTrue(stub.requests().any { it.path == "v1/Application/$appId/SyncResources/All" })
        assertTrue(result.data.toString().contains(ticket.get("id").asString))
    }

    /** A queued ticket message reaches the backend (MessageQueue.enqueue, then its worker). */
    @Test
    fun queuedTicketMessageReachesTheBackend() {
        val appId = register()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        initializeSynchronousWorkManager()

        // The registration's full resource sync (done by now) may have queued its own message.
        val payload = """{"tickets":[{"ticketId":"T1"}]}"""
        ServiceLocator.messageQueue().enqueue(ServiceLocator.backendService().getUrl(), HttpRequest.HttpMethod.POST, payload)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("messageQueue").get().forEach { driver.setAllConstraintsMet(it.id) }

        val deadline = System.currentTimeMillis() + 5000
        fun sent() = stub.ticketMessages().firstOrNull { it.toString().contains("T1") }
        // The worker removes the message from storage just after the backend answered: wait for both.
        fun stored() = ServiceLocator.messageQueue().messageStorageProvider.all().any { it.payload == payload }
        while ((sent() == null || stored()) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(appId, sent()?.get("appId")?.asString)
        assertTrue(ServiceLocator.messageQueue().messageStorageProvider.all().none { it.payload == payload })
    }

    /** An HTTP error answer arrives as the app's NetworkError with the backend's error body. */
    @Test
    fun httpErrorTurnsIntoNetworkError() {
        var received: NetworkError<ErrorDataModel>? = null
        ServiceLocator.backendApi().sendRequest(
            RequestUrl(stub.baseUrl() + "v1/Registration"), null, null,
            object : NetworkResultHandler<Any>() {
                override fun onCompleted() {}
                override fun onError(errorDataModel: ErrorDataModel) {}
                override fun onSuccess(result: Any) {}
                override fun onErrorData(errorData: ErrorData) {}
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) { received = error }
            },
            ResponseCache(TypeKey(Any::class.java)), this, HttpRequest.HttpMethod.GET
        )

        idleUntil(5_000) { received != null }

        assertNotNull(received)
        assertEquals(404, received!!.code)
        assertEquals("MOBILE_NUMBER_NOT_REGISTERED", received!!.body?.code)
    }
}
