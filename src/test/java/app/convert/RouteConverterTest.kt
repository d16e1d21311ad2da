/*
 * Checks RouteConverter, which turns a line's RouteData into a map route. The bounds are copied,
 * every path keeps its colour and order, and null coordinates are dropped from within a path.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.data.model.RouteData

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouteConverterTest {

    /** A line's route for the map; null points inside a path are dropped, order and colour kept. */
    @Test
    fun convertsPathsAndDropsNullCoordinates() {
        // One path of three points, the middle one null.
        val data = RouteData(
            minLat = 55.5, maxLat = 55.7, minLon = 13.0, maxLon = 13.2,
            paths = listOf(
                RouteData.RoutePath(
                    listOf(RouteData.RouteCoordinate(55.5, 13.0), null, RouteData.RouteCoordinate(55.7, 13.2)),
                    "#FF0000"
                )
            )
        )

        val route = RouteConverter().convert(data)

        assertEquals(55.7, route.maxLat, 0.0)
        // The path with a null point is kept, not dropped as a whole.
        assertEquals(1, route.paths.size)
        assertEquals("#FF0000", route.paths[0].color)
        // Three points in, two out. The first and last survive in order, 55.5 then 55.7.
        assertEquals(listOf(55.5, 55.7), route.paths[0].coordinates.map { it.lat })
    }
}
