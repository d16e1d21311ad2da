/*
 * Copies a route's bounding box and converts each of its paths into a colored list of coordinates,
 * keeping path and coordinate order.
 */
package app.convert

import se.tormevik.washington.data.model.RouteData
import se.tormevik.washington.view.model.RouteViewModel

internal class RouteConverter : Converter<RouteData, RouteViewModel> {
    override fun convert(dataModel: RouteData): RouteViewModel {
        return RouteViewModel(
            minLat = dataModel.minLat,
            maxLat = dataModel.maxLat,
            minLon = dataModel.minLon,
            maxLon = dataModel.maxLon,
            paths = toPaths(dataModel)
        )
    }

    private fun toPaths(route: RouteData): List<RouteViewModel.RoutePathViewModel> {
        // Null path entries are not allowed: path!! throws NullPointerException. Null coordinates
        // inside a path, by contrast, are skipped by toCoordinates.
        return route.paths.map { path: RouteData.RoutePath? ->
            RouteViewModel.RoutePathViewModel(
                coordinates = toCoordinates(path!!),
                color = path.color
            )
        }
    }

    private fun toCoordinates(path: RouteData.RoutePath): List<RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel> {
        return path.coordinates.filterNotNull().map {
            RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel(
                lat = it.lat,
                lon = it.lon
            )
        }
    }
}
