/*
 * Fetches a zone polygon twice through one GeographyRepository. It checks the first result's
 * bounds, that the second result is the same polygon, and that the stub got only one POST to
 * v1/Areas.
 */
package se.tormevik.washington.data.dataprovider.geography

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.result.NetworkResultCallback
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.idleUntil

/** A ticket's zone polygon comes from the backend once, then from the cache. */
@RunWith(RobolectricTestRunner::class)
class GeographyRepositoryTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val stub get() = backend.stub

    /**
     * The callback ignores loading results and keeps the final one. After waiting, the holder is
     * cleared so the next call waits for its own result. If no result arrives in time, the !!
     * throws.
     */
    private fun fetch(repository: GeographyRepository): ApiResult<GeographyResult> {
        repository.fetchPolygons(listOf("A"), null, null, object : NetworkResultCallback<GeographyResult> {
            override fun onResult(result: ApiResult<GeographyResult>) {
                if (!result.isLoading()) resultHolder = result
            }
        })
        idleUntil { resultHolder != null }
        val result = resultHolder!!
        resultHolder = null
        return result
    }

    /**
     * The callback and fetch share this field; between calls it is null.
     */
    private var resultHolder: ApiResult<GeographyResult>? = null

    @Test
    fun zonePolygonFetchedThenCached() {
        val repository = GeographyRepository(ServiceLocator.backendApi(), ServiceLocator.travelDataProvider())

        val first = fetch(repository)
        assertTrue(first.isSuccess())
        val polygon = first.data!!.polygons!!.single()
        // These bounds come from the stub's zone A geometry: the lowest latitude is 59.28 and the
        // highest longitude is 18.12.
        assertEquals(59.28, polygon.minOf { it.latitude }, 1e-6)
        assertEquals(18.12, polygon.maxOf { it.longitude }, 1e-6)

        assertEquals(polygon, fetch(repository).data!!.polygons!!.single())
        // One recorded POST for two fetches shows that the second answer came from the cache.
        assertEquals(1, stub.requests("POST", "v1/Areas").size)
    }
}
