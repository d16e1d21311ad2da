/*
 * Starts a stub server for each test and posts a travel area circle to it through BackendApi2,
 * then polls the main looper until the success callback delivers a CutCircle. It converts the
 * returned coordinate rings with AreaPolygonConverter and checks there is one polygon whose points
 * lie near the circle's centre. A null ring list must convert to an empty list.
 */
package se.tormevik.washington.data.dataprovider.geography

import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.CutCircle
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.TravelAreaCircle
import se.tormevik.washington.net.BackendApi2
import se.tormevik.washington.net.NetworkResultHandler
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AreaPolygonConverterTest {

    /**
     * A new stub is started before each test and stopped after it.
     */
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    /** A travel area circle comes back cut (v1/Areas/Circle) and turns into map polygons. */
    @Test
    fun cutCircleRingsBecomePolygonsWithLatitudeFirst() {
        var received: CutCircle? = null
        // The centre is 59.33, 18.06 and the radius is 1000.0.
        val circle = TravelAreaCircle(TravelAreaCircle.Center(59.33, 18.06), 1000.0, false)
        // The API gets the stub's URL from a lambda and an empty map from the other lambda. The
        // handler keeps only a success result, so any failure leaves received null and fails the
        // check below.
        BackendApi2(OkHttpClient(), { stub.baseUrl() }, { emptyMap() }).postCircle(Gson().toJson(mapOf("circle" to circle)),
            object : NetworkResultHandler<CutCircle>() {
                override fun onCompleted() {}
                override fun onError(errorDataModel: ErrorDataModel) {}
                override fun onSuccess(result: CutCircle) { received = result }
                override fun onErrorData(errorData: ErrorData) {}
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) {}
            }, this)

        // The loop polls for up to 5 seconds, idling the main looper every 20 ms so the callback
        // posted there can run.
        val deadline = System.currentTimeMillis() + 5000
        while (received == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(received)

        val polygons = AreaPolygonConverter().parseCoordinateRings(received!!.coordinates)
        // The cut circle must give exactly one ring.
        assertEquals(1, polygons.size)
        // Positions come as [longitude, latitude]: the ring's points lie around the centre's latitude.
        polygons[0].forEach { assertEquals(59.33, it.latitude, 0.05) }
        // A tolerance of 0.05 degrees on both axes would fail if latitude and longitude were
        // swapped.
        polygons[0].forEach { assertEquals(18.06, it.longitude, 0.05) }
        // A null ring list converts to an empty list.
        assertEquals(emptyList<Any>(), AreaPolygonConverter().parseCoordinateRings(null))
    }
}
