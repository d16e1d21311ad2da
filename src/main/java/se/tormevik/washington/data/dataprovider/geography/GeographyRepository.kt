/*
 * Resolves map polygons for a set of ticket ids plus an optional travel area circle. Areas and cut
 * circles live in in-memory maps that are loaded from TravelDataProvider at construction and
 * written back whenever they change. fetchPolygons splits the ids into valid cached areas and
 * areas to request, then builds one request for areas and one for the circle. It joins both
 * through a single RequestHandle kept in pendingRequest. When both finish, area rings and circle
 * rings are concatenated into a GeographyResult, and a new fetch or close() cancels the previous
 * handle.
 */
package se.tormevik.washington.data.dataprovider.geography

import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import java.util.Date
import app.convert.RequestState
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.NetworkCallbackAdapter
import se.tormevik.washington.data.dataprovider.TravelDataProvider
import se.tormevik.washington.data.model.Area
import se.tormevik.washington.data.model.AreasResponse
import se.tormevik.washington.data.model.CutCircle
import se.tormevik.washington.data.model.StoredCutCircleDataModel
import se.tormevik.washington.data.model.TicketSplit
import se.tormevik.washington.data.model.TravelAreaCircle
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.BackendApi2
import se.tormevik.washington.net.result.NetworkRequest
import se.tormevik.washington.net.result.NetworkResultCallback
import se.tormevik.washington.net.result.RequestHandle
import se.tormevik.washington.view.ResultCallback

/**
 * Fetches and caches the polygons of ticket areas and travel area circles.
 */
class GeographyRepository
constructor (
    private val backendApi: BackendApi2,
    private val storage : TravelDataProvider) {

    // Cached areas keyed by area id; the map's insertion order is the order written back to
    // storage.
    private val areas = linkedMapOf<String, Area>()

    // Cut circle results keyed by the caller's cacheId, not by any property of the circle itself.
    private val cutCircles = linkedMapOf<String, StoredCutCircleDataModel>()

    // The combined request in flight; set in startRequest and cleared when its result arrives or
    // on close.
    private var pendingRequest: RequestHandle<List<List<LatLng>>, List<List<LatLng>>>? = null

    private val errorConverter = RequestState()

    private val polygonMapper = AreaPolygonConverter()

    // Separate identity objects let area calls and circle calls be cancelled independently through
    // backendApi.cancel.
    private val areasCancelTag = Any()

    private val circleCancelTag = Any()

    // Example: ids [a, b], where a is cached and unexpired and b is unknown, give true -> [Area(b,
    // null)] and false -> [a]. An expired cached area becomes a new Area built from its id and
    // geometry. A null list yields two empty groups.
    private fun splitTickets(ticketIds: List<String>?) : TicketSplit {
        // true: not cached or expired, has to be requested; false: valid cached area
        val remoteNeededAreas = ticketIds.orEmpty()
            .groupBy({ areas[it]?.let { area -> isExpired(area) } ?: true }) { id ->
                areas[id]?.let { area -> if (isExpired(area)) Area(area.id, area.geometry) else area } ?: Area(id, null)
            }

        return TicketSplit(
            remoteNeededAreas[true].orEmpty(),
            remoteNeededAreas[false].orEmpty())
    }

    private fun requestAreas(
        ticketSplit: TicketSplit,
        callback: ResultCallback<List<List<LatLng>>>,
        tag: Any) {

        // Any earlier call under the same tag is cancelled before the new one is posted, and this
        // also covers retries.
        backendApi.cancel(tag)
        val call = object : NetworkCallbackAdapter<AreasResponse, List<List<LatLng>>>(
            callback, errorConverter, ServiceLocator.appSecurityManager) {

            override fun onSuccess(data: AreasResponse?) {
                val remoteAreas = data?.items.orEmpty()
                mergeAreas(remoteAreas)
                // Only ids that mergeAreas accepted, or had cached before, get polygons. Stale
                // unknown items are dropped. Cached areas come after the fresh ones.
                val cachedArrayList = remoteAreas.mapNotNull { areas[it.id] }.toMutableList()
                cachedArrayList.addAll(ticketSplit.cached)

                callback.onResult(polygonMapper.toPolygons(cachedArrayList))
            }

            override fun retry() {
                requestAreas(ticketSplit, callback, tag)
            }
        }

        // The body is {"areas": [...]} holding only the areas to request; HTML escaping is off, so
        // Gson writes characters such as < or = as they are.
        val data = GsonBuilder().disableHtmlEscaping().create().toJson(mapOf("areas" to ticketSplit.toRequest))
        backendApi.postAreas(data, call, tag)
    }

    private fun requestCircle(
        circle : TravelAreaCircle,
        cacheId : String?,
        callback: ResultCallback<List<List<LatLng>>>,
        tag: Any
    ) {
        backendApi.cancel(tag)

        val call = object : NetworkCallbackAdapter<CutCircle, List<List<LatLng>>>(
            callback,
            errorConverter,
            ServiceLocator.appSecurityManager
        ) {

            override fun onSuccess(data: CutCircle?) {
                // Storing only happens when there is both a cacheId and a body; a null body still
                // reaches the callback through parseCoordinateRings(null).
                cacheId?.let { id -> data?.let { cutCircle -> storeCutCircle(id, cutCircle) } }
                callback.onResult(polygonMapper.parseCoordinateRings(data?.coordinates))
            }

            override fun retry() {
                requestCircle(circle, cacheId, callback, tag)
            }
        }

        val data = GsonBuilder().disableHtmlEscaping().create().toJson(mapOf("circle" to circle))
        backendApi.postCircle(data, call, tag)
    }

    private fun startRequest(ticketSplit: TicketSplit,
                             circle: TravelAreaCircle?,
                             cacheId: String?,
                             callback: NetworkResultCallback<Pair<List<List<LatLng>>, List<List<LatLng>>>>) {
        // The handle is stored before start(), so if it completes inside start(), the callback's
        // reset of pendingRequest to null is not overwritten.
        RequestHandle(
            fetchAreas(ticketSplit),
            fetchCircle(circle, cacheId),
            callback
        ).also { pendingRequest = it }.start()
    }

    // With nothing to request, the cached areas resolve at once with no network call; otherwise
    // the request passes itself as the ResultCallback, so requestAreas reports into it.
    private fun fetchAreas(ticketSplit: TicketSplit) = if (ticketSplit.toRequest.isNotEmpty())
        object : NetworkRequest<List<List<LatLng>>>() {
            override fun onCancel() {
                backendApi.cancel(areasCancelTag)
            }

            override fun onRetry() {
                requestAreas(ticketSplit, this, areasCancelTag)
            }
        }
    else
        NetworkRequest.success(polygonMapper.toPolygons(ticketSplit.cached))

    private fun fetchCircle(circle: TravelAreaCircle?,
                            cacheId: String?) :  NetworkRequest<List<List<LatLng>>> {
        return circle?.let {
            // A null cacheId always goes to the network and its result is never cached; a null
            // circle resolves to a null result, which geographyResult treats as no rings.
            when (cacheId != null && cutCircles.containsKey(cacheId)) {
                true -> NetworkRequest.success(polygonMapper.parseCoordinateRings(cutCircles[cacheId]?.cutCircle?.coordinates))
                false -> object : NetworkRequest<List<List<LatLng>>>() {
                    override fun onCancel() {
                        backendApi.cancel(circleCancelTag)
                    }

                    override fun onRetry() {
                        requestCircle(circle, cacheId, this, circleCancelTag)
                    }
                }
            }
        } ?: NetworkRequest.success(null)
    }

    private fun loadAreasFromStorage() {
        storage.getAreas().orEmpty().forEach { areas[it.id] = it }
    }

    private fun loadCutCirclesFromStorage() {
        storage.getCutCircles().orEmpty().forEach { cutCircles[it.id] = it }
    }

    // This must stay below the declarations of areas and cutCircles. Kotlin runs initializers in
    // declaration order, so the maps would still be null here otherwise.
    init {
        loadAreasFromStorage()
        loadCutCirclesFromStorage()
    }

    private fun isExpired(travelArea: Area?): Boolean {
        // A missing or zero expiry counts as expired. Otherwise the area stays valid only while
        // DateFormatter.daysBetween reports 0 days between now and the expiry; any other
        // difference, positive or negative, expires it.
        val expiration = NumberUtils.orZero(travelArea?.expiry)

        return if(expiration > 0) {
            val now = TimeProvider.getInstance().date
            val difference = DateFormatter.daysBetween(now, Date(NumberUtils.orZero(travelArea?.expiry)))
            difference != 0
        } else {
            true
        }
    }

    private fun cancelPending(){
        pendingRequest?.cancel()
    }

    // Each incoming area is refreshed with the current millis and kept only if it is not stale
    // afterwards. Storage is rewritten in full, and only when at least one area was accepted.
    private fun mergeAreas(newAreas: List<Area>) {
        var needsUpdate = false
        val now = TimeProvider.getInstance().date

        newAreas.forEach {
            it.refresh(now.time)

            if(!it.isStale()) {
                needsUpdate = true
                areas[it.id] = it
            }
        }

        if(needsUpdate) {
            storage.setAreas(areas.values.toList())
        }
    }

    private fun storeCutCircle(key: String, circle: CutCircle) {
        cutCircles[key] = StoredCutCircleDataModel(key, circle)
        // Persists the whole map, so every stored cut circle is rewritten on each insertion.
        storage.setCutCircles(cutCircles.values.toList())
    }

    // Cancels the combined handle and also both tags directly, which covers calls already posted
    // to backendApi.
    fun close(){
        pendingRequest?.cancel()
        pendingRequest = null
        backendApi.cancel(circleCancelTag)
        backendApi.cancel(areasCancelTag)
    }

    fun fetchPolygons(ticketIds: List<String>?, circle: TravelAreaCircle?, cacheId: String?, callback: NetworkResultCallback<GeographyResult>) {
        // A superseded fetch is cancelled before the new one starts.
        cancelPending()
        startRequest(splitTickets(ticketIds),
            circle,
            cacheId,
            object : NetworkResultCallback<Pair<List<List<LatLng>>, List<List<LatLng>>>>{
            override fun onResult(
                result: ApiResult<Pair<List<List<LatLng>>, List<List<LatLng>>>>
            ) {
                pendingRequest = null
                callback.onResult(result.map { geographyResult(it) })
            }
        })
    }

    fun fetchPolygonsForTickets(ticketIds: List<String>?, area: TravelAreaCircle?, callback: NetworkResultCallback<GeographyResult>) {
        // With no cacheId, the circle is always requested and is never read from or written to the
        // cut circle cache.
        fetchPolygons(ticketIds, area, null, callback)
    }

    private fun geographyResult(pair: Pair<List<List<LatLng>>, List<List<LatLng>>>): GeographyResult {
        // Area rings come first, then circle rings; a null circle side adds nothing.
        return GeographyResult((pair.first.orEmpty() + (pair.second.orEmpty())))
    }

    fun removeCutCircles(cacheIds: List<String>) {
        // Storage is rewritten even when none of the ids were present.
        cacheIds.forEach { cutCircles.remove(it) }
        storage.setCutCircles(cutCircles.values.toList())
    }
}
