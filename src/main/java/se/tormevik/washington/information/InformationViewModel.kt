/*
 * Holds the information screen's state as LiveData: the deviation list, two loading states,
 * grouped news and offers, and one-shot tag and navigation events. Two listener objects route
 * information-service callbacks. infoListener groups info objects and posts the info loading
 * state, while deviationListener converts deviation responses and posts the deviation loading
 * state. A subscribe or unsubscribe marks the deviation as in progress, records its tag as pending
 * and calls the deviation service. DeviationUpdateCallback then rewrites that deviation and drops
 * the tag, and onCleared unsubscribes any tag still pending.
 */
package se.tormevik.washington.information

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.convert.DeviationConverter2 as DeviationConverter
import java.text.ParseException
import se.tormevik.washington.data.model.DeviationListResponse as DeviationsResponse
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.toUiState
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.Deviation
import se.tormevik.washington.view.model.DeviationList
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingData
import se.tormevik.washington.view.model.LoadingState

class InformationViewModel : ViewModel() {

    /**
     * Filled only by deviationListener.onInfoObjects, which fetchInfoObjects receives results
     * through.
     */
    private val infoObjectsData: MutableLiveData<List<InfoObjectViewModel>?> = MutableLiveData()
    /**
     * Built from the service's flow with asLiveData, so the flow is collected while this LiveData
     * has active observers.
     */
    private val infoObjectsLiveData: LiveData<List<InfoObjectViewModel>?> =
        ServiceLocator.informationService().infoObjectsFlow().asLiveData()
    private val notificationsEnabled: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Every tag passed to setDeviationSubscribed is added here until its request ends; onCleared
     * unsubscribes those still in progress.
     */
    private val pendingDeviationTags: MutableSet<String> = HashSet()
    private val deviationsLoadingData: MutableLiveData<LoadingData?> = MutableLiveData()
    private val infoLoadingData: MutableLiveData<LoadingData?> = MutableLiveData()
    private val newsAndCampaigns: MutableLiveData<NewsAndCampaigns?> = MutableLiveData()
    private val deviationTagUpdates: SingleLiveEvent<String?> = SingleLiveEvent()
    private val deviations: MutableLiveData<DeviationList?> = MutableLiveData()
    private val navigationUris: SingleLiveEvent<Uri?> = SingleLiveEvent()
    /**
     * Runs handleInfoObjects' update from the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to the service by loadInfoObjects.
     */
    private val infoListener: InformationListener = object : InformationListener() {
        override fun onInfoObjects(infoObjects: List<InfoObjectViewModel>) {
            handleInfoObjects(infoObjects)
        }

        override fun onLoadingData(loadingData: LoadingData) {
            infoLoadingData.postValue(loadingData)
        }
    }

    /**
     * Passed to the service by loadDeviations, fetchInfoObjects and setRefreshing, so all three
     * report through the same deviation loading state.
     */
    private val deviationListener: InformationListener = object : InformationListener() {
        override fun onDeviations(deviationsResponse: DeviationsResponse?) {
            try {
                // A null response posts null and clears the list. A date that does not parse
                // (IllegalArgumentException from the converter) posts nothing, so observers keep
                // the previous list.
                deviations.postValue(deviationsResponse?.let { DeviationConverter().convert(it) })
            } catch (e: IllegalArgumentException) {
                Logger.error(
                    TAG,
                    "Failed to convert deviation",
                    e
                )
            }
        }

        override fun onInfoObjects(infoObjects: List<InfoObjectViewModel>) {
            // Clears the service's info-loading flag before the objects are posted.
            ServiceLocator.informationService().setInfoLoading(false)
            infoObjectsData.postValue(infoObjects)
        }

        override fun onLoadingData(loadingData: LoadingData) {
            deviationsLoadingData.postValue(loadingData)
        }
    }

    /**
     * setValue publishes at once, so observers start from a non-error state before any fetch
     * reports; as with any LiveData setValue, this requires construction on the main thread.
     */
    init {
        deviationsLoadingData.setValue(
            LoadingData(
                isError = false,
                errorTitle = "",
                errorText = "",
                clickListener = null
            )
        )
        infoLoadingData.setValue(
            LoadingData(
                isError = false,
                errorTitle = "",
                errorText = "",
                clickListener = null
            )
        )
        // Seeds the list with whatever deviations the service already holds.
        deviations.setValue(ServiceLocator.informationService().currentDeviations())
    }

    override fun onCleared() {
        // Unsubscribes every tag whose follow request has not yet reported back, whether that
        // request was a subscribe or an unsubscribe.
        clearPendingTags()
        deviations.postValue(null)
        super.onCleared()
    }

    /**
     * The cached list is posted first, so observers have content while fetchDeviations runs;
     * resetCachedValues is passed through to the service unchanged.
     */
    fun loadDeviations(resetCachedValues: Boolean = false) {
        // Apply any current deviations we have
        deviations.postValue(ServiceLocator.informationService().currentDeviations())

        ServiceLocator.informationService().fetchDeviations(deviationListener, resetCachedValues)
    }

    private fun clearPendingTags() {
        for (tag in pendingDeviationTags) {
            ServiceLocator.pushService().subscriptions().unsubscribe(tag)
        }
    }

    /**
     * Reads the current value, so a list sent by postValue appears here only after the main thread
     * has dispatched it; no list gives an empty result.
     */
    fun getDeviations(): List<Deviation> {
        return deviations.value?.deviations().orEmpty()
    }

    fun getDeviationsLiveData(): LiveData<DeviationList?> {
        return deviations
    }

    fun getInfoLoadingLiveData(): LiveData<LoadingData?> {
        return infoLoadingData
    }

    fun getInfoObjectsFlow(): LiveData<List<InfoObjectViewModel>?> {
        return infoObjectsLiveData
    }

    fun getNavigationUris(): LiveData<Uri?> {
        return navigationUris
    }

    fun getNewsAndCampaignsLiveData(): LiveData<NewsAndCampaigns?> {
        return newsAndCampaigns
    }

    fun getDeviationLoadingLiveData(): LiveData<LoadingData?> {
        return deviationsLoadingData
    }

    fun getDeviationTagUpdates(): SingleLiveEvent<String?> {
        return deviationTagUpdates
    }

    fun getNotificationsEnabled(): LiveData<Boolean?> {
        return notificationsEnabled
    }

    fun handleInfoObjects(infoObjects: List<InfoObjectViewModel>) {
        // Groups by type. For example, types News, News and CampaignCard give two keys, with
        // two and one items.
        val infoObjectMap = infoObjects.groupBy {
            it.type
        }

        // Collects every type other than News and CampaignCard; only the first one is logged.
        // groupBy keeps first-appearance order, so types Video, News, Poll log Video.
        val invalidKeys = infoObjectMap.keys.filterNot {
            listOf(
                "News",
                "CampaignCard"
            ).contains(it)
        }

        invalidKeys.firstOrNull()?.let {
            Logger.warning(TAG, "Unknown type received in info objects $it")
        }

        // Unknown types are dropped. For example, News plus Poll gives one news item and an empty
        // offers list.
        mainHandler.post {
            newsAndCampaigns.postValue(
                NewsAndCampaigns(
                    news = infoObjectMap["News"].orEmpty(),
                    offers = infoObjectMap["CampaignCard"].orEmpty()
                )
            )
        }
    }

    fun fetchInfoObjects() {
        ServiceLocator.informationService().fetchInfoObjects(false, deviationListener)
    }


    fun loadInfoObjects(forceUpdate: Boolean) {
        ServiceLocator.informationService().subscribeInfoObjects(forceUpdate, infoListener)
    }

    /**
     * For the deviation with a matching tag, stores the note and clears both in-progress flags;
     * every other deviation is kept. With no current list, an empty list is posted.
     */
    fun setDeviationNote(tag: String, note: String?) {
        deviations.postValue(
            DeviationList(
                deviations.value?.deviations().orEmpty().map { deviation ->
                    if (tag == deviation.tag) {
                        deviation.copy(subscribing = false, unsubscribing = false, note = note)
                    } else {
                        deviation
                    }
                })
        )
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled.postValue(enabled)
    }

    fun setNavigationUri(uri: Uri?) {
        navigationUris.postValue(uri)
    }

    /**
     * Replaces both loading states with a fresh LoadingState.
     */
    fun resetLoadingStates() {
        deviationsLoadingData.postValue(LoadingState())
        infoLoadingData.postValue(LoadingState())
    }

    @JvmOverloads
    fun setRefreshing(refresh: Boolean = false) {
        ServiceLocator.informationService().setDeviationsRefreshing(deviationListener, refresh)
    }

    /**
     * Marks the deviation as in progress, emits its tag, records it as pending, and then starts
     * the follow or unfollow request.
     */
    fun setDeviationSubscribed(isSubscribed: Boolean, deviationTag: String) {
        deviations.postValue(
            DeviationList(
                deviations.value?.deviations().orEmpty().map {
                    if (deviationTag == it.tag) {
                        // isSubscribed true sets subscribing; false sets unsubscribing. Either
                        // way, any earlier note is cleared.
                        it.copy(subscribing = isSubscribed, unsubscribing = !isSubscribed, note = null)
                    } else {
                        it
                    }
                })
        )

        // setValue delivers the tag immediately, so this call must run on the main thread.
        deviationTagUpdates.setValue(deviationTag)
        // The tag is added before the request starts, so the callback's remove still finds it even
        // if the request reports at once.
        pendingDeviationTags.add(deviationTag)

        ServiceLocator.deviationService()
            .followDeviation(
                isSubscribed,
                deviationTag,
                DeviationUpdateCallback(deviationTag),
                deviationTag
            )
    }

    /**
     * Inner class so the callbacks can update this ViewModel's list, pending tags and tag events.
     */
    private inner class DeviationUpdateCallback(private val deviationTag: String) :
        ResultCallback<Void>() {

        /**
         * The error's title and message, joined by a newline, become the deviation's note. Through
         * setDeviationNote this also clears the in-progress flags and leaves subscribed unchanged.
         */
        override fun onError(error: NetworkError<ErrorBody>) {
            val uiState = error.toUiState(ServiceLocator.applicationContext)
            setDeviationNote(deviationTag, uiState.title + "\n" + uiState.message)
            pendingDeviationTags.remove(deviationTag)
            deviationTagUpdates.postValue(deviationTag)
        }

        /**
         * subscribed is recomputed from whether the user's saved tags contain this tag, not taken
         * from the requested state; null saved tags counts as not subscribed.
         */
        override fun onSuccess(result: Void?) {
            deviations.postValue(
                DeviationList(
                    deviations.value?.deviations().orEmpty().map { deviation ->
                        if (deviationTag == deviation.tag) {
                            deviation.copy(
                                subscribed = ServiceLocator.userSettings()
                                    .getTags().orEmpty().contains(deviation.tag),
                                subscribing = false,
                                unsubscribing = false,
                                note = null
                            )
                        } else {
                            deviation
                        }
                    })
            )

            // Removing the tag keeps onCleared from unsubscribing a request that has already
            // finished.
            pendingDeviationTags.remove(deviationTag)
            deviationTagUpdates.postValue(deviationTag)
        }
    }

    companion object {
        /**
         * Class name used as the log tag for conversion failures and unknown info types.
         */
        private val TAG = InformationViewModel::class.java.simpleName
        const val NOTIFICATIONS_DISABLED_MESSAGE: String = "notifications disabled"
    }
}
