package se.tormevik.washington.information

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.Response
import app.convert.DeviationConverter2
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.DeviationListResponse
import se.tormevik.washington.net.DeviationApi
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.view.model.DeviationList
import se.tormevik.washington.view.model.InfoImage
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingData

/**
 * The app's information from the backend: the deviations (DeviationApi), and the news and campaign
 * cards, configuration strings and texts (InformationApi). Each part is kept once fetched; the push
 * handlers mark it stale ([setRefreshNeeded] for the deviations, [setReloadNeeded] for the rest), and
 * the next fetch then asks the backend again. Listeners hear the fetched data and a [LoadingData]
 * (an error with a retry, or none).
 */
class InformationService(
    dispatcher: RegistrationDispatcher,
    private val deviationApi: () -> DeviationApi,
    private val informationApi: () -> InformationApi,
    private val registrationId: () -> String,
    private val preferences: SharedPreferences,
    private val scope: CoroutineScope
) : BaseRepository(dispatcher) {

    private val gson = Gson()

    @Volatile
    private var deviationsResponse: DeviationListResponse? = null

    private val infoObjects = MutableStateFlow<List<InfoObjectViewModel>?>(null)
    private val infoSubscribers = CopyOnWriteArraySet<InformationListener>()

    @Volatile
    private var strings: Map<String, String> = readMap(KEY_STRINGS)

    @Volatile
    private var texts: Map<String, String> = readMap(KEY_TEXTS)

    @Volatile
    private var infoLoaded = false

    @Volatile
    private var infoLoading = false

    @Volatile
    private var refreshNeeded = false

    @Volatile
    private var reloadNeeded = false

    fun infoObjectsFlow(): StateFlow<List<InfoObjectViewModel>?> = infoObjects.asStateFlow()

    /** The deviations last fetched, converted (those active now); null before the first fetch. */
    fun currentDeviations(): DeviationList? = deviationsResponse?.let {
        try {
            DeviationConverter2().convert(it)
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "Failed to convert deviations", e)
            null
        }
    }

    fun setRefreshNeeded(needed: Boolean) {
        refreshNeeded = needed
    }

    fun setReloadNeeded(needed: Boolean) {
        reloadNeeded = needed
    }

    fun setInfoLoading(loading: Boolean) {
        infoLoading = loading
    }

    fun isInfoLoading(): Boolean = infoLoading

    /**
     * The deviations to [listener]: the kept ones, or fetched when there are none, they are stale, or
     * [reset] drops them.
     */
    fun fetchDeviations(listener: InformationListener, reset: Boolean) {
        if (reset) deviationsResponse = null
        val kept = deviationsResponse
        if (kept != null && !refreshNeeded) {
            listener.onDeviations(kept)
            listener.onLoadingData(LoadingData())
            return
        }
        scope.launch { loadDeviations(listener) }
    }

    /** Pull to refresh: [refresh] fetches the deviations again. */
    fun setDeviationsRefreshing(listener: InformationListener, refresh: Boolean) {
        if (refresh) fetchDeviations(listener, true)
    }

    /** The news and campaign cards to [listener]: the kept ones, or fetched when [force], none are kept, or they are stale. */
    fun fetchInfoObjects(force: Boolean, listener: InformationListener) {
        val kept = infoObjects.value
        if (!force && infoLoaded && kept != null && !reloadNeeded) {
            listener.onInfoObjects(kept)
            listener.onLoadingData(LoadingData())
            return
        }
        infoLoading = true
        scope.launch { loadInformation(setOf(InformationType.NEWS_AND_CAMPAIGNS), listener) }
    }

    /** [listener] hears the news and campaign cards of this and every later fetch. */
    fun subscribeInfoObjects(force: Boolean, listener: InformationListener) {
        infoSubscribers.add(listener)
        fetchInfoObjects(force, listener)
    }

    fun unsubscribeInfoObjects(listener: InformationListener) {
        infoSubscribers.remove(listener)
    }

    /** Fetches the asked parts of the information (all by default) and tells [listener]. */
    @JvmOverloads
    fun fetchInformation(types: List<InformationType> = InformationType.values().toList(), listener: InformationListener) {
        scope.launch {
            if (InformationType.DEVIATIONS in types) loadDeviations(listener)
            val rest = types.toSet() - InformationType.DEVIATIONS
            if (rest.isNotEmpty()) loadInformation(rest, listener)
        }
    }

    /** The news card [id] has been read: it is no longer new. */
    fun markInfoObjectSeen(id: Int) {
        val seen = seenIds() + id.toString()
        preferences.edit { putStringSet(KEY_SEEN, seen) }
        infoObjects.value = infoObjects.value?.map { if (it.id == id) it.copy(isNew = false) else it }
    }

    fun getString(key: StringKey): String? = strings[key.name]

    fun getText(key: StringKey): String? = getString(key)

    fun getText(key: InformationKey): String? = texts[key.name]

    private suspend fun loadDeviations(listener: InformationListener) {
        val result = call(scope) { getDeviations() }
        if (result.isSuccess()) {
            refreshNeeded = false
            deviationsResponse = result.data
            listener.onDeviations(result.data)
            listener.onLoadingData(LoadingData())
        } else {
            listener.onLoadingData(errorData(result) { scope.launch { loadDeviations(listener) } })
        }
    }

    private suspend fun loadInformation(types: Set<InformationType>, listener: InformationListener) {
        val result = call(scope) {
            informationApi().getInformation(registrationId(), types.joinToString(",") { it.name })
        }
        infoLoading = false
        val response = result.data
        if (result.isSuccess() && response != null) {
            response.strings?.let { strings = strings + it; writeMap(KEY_STRINGS, strings) }
            response.texts?.let { texts = texts + it; writeMap(KEY_TEXTS, texts) }
            // Only a fetch of the cards makes the kept cards fresh (fetchInfoObjects reads reloadNeeded).
            if (InformationType.NEWS_AND_CAMPAIGNS in types) {
                reloadNeeded = false
                val objects = convert(response.infoObjects.orEmpty())
                infoLoaded = true
                infoObjects.value = objects
                (infoSubscribers + listener).forEach { it.onInfoObjects(objects) }
            }
            (infoSubscribers + listener).forEach { it.onLoadingData(LoadingData()) }
        } else {
            val error = errorData(result) { scope.launch { loadInformation(types, listener) } }
            (infoSubscribers + listener).forEach { it.onLoadingData(error) }
        }
    }

    private suspend fun getDeviations(): Response<DeviationListResponse> =
        deviationApi().getDeviations(registrationId(), null, null)!!

    /** The active cards (now within their active period), in their order; those not yet read are new. */
    private fun convert(list: List<InfoObjectDataModel>): List<InfoObjectViewModel> {
        val now = System.currentTimeMillis()
        val seen = seenIds()
        return list.mapNotNull { item ->
            val from = DateFormatter.parseDateOrNull(item.activeFrom) ?: return@mapNotNull null
            val to = DateFormatter.parseDateOrNull(item.activeTo) ?: return@mapNotNull null
            if (now < from.time || now > to.time) return@mapNotNull null
            InfoObjectViewModel(
                id = item.id,
                type = item.type ?: "",
                imageId = item.imageId,
                titleText = item.titleText ?: "",
                detailedText = item.detailedText ?: "",
                backgroundColor = item.backgroundColor ?: "",
                activeFrom = from,
                activeTo = to,
                action = item.action ?: "",
                actionParameterId = item.actionParameterId ?: "",
                order = item.order,
                version = item.version,
                textColor = item.textColor ?: "",
                image = InfoImage(item.imageUrl, item.imageDescription),
                isNew = item.id.toString() !in seen
            )
        }.sortedBy { it.order }
    }

    private fun errorData(result: ApiResult<*>, retry: () -> Unit): LoadingData {
        val error = result.errorViewModel
        return LoadingData(
            isError = true,
            errorTitle = error.title ?: "",
            errorText = error.detail ?: "",
            clickListener = { retry() }
        )
    }

    private fun seenIds(): Set<String> = preferences.getStringSet(KEY_SEEN, null).orEmpty()

    private fun readMap(key: String): Map<String, String> =
        preferences.getString(key, null)?.let {
            try {
                gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
            } catch (e: RuntimeException) {
                null
            }
        }.orEmpty()

    private fun writeMap(key: String, map: Map<String, String>) {
        preferences.edit { putString(key, gson.toJson(map)) }
    }

    companion object {
        private val TAG = InformationService::class.java.simpleName
        private const val KEY_STRINGS = "information_strings"
        private const val KEY_TEXTS = "information_texts"
        private const val KEY_SEEN = "information_seen_info_objects"
    }
}
