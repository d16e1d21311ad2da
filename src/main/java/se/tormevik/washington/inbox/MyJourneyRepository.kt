package se.tormevik.washington.inbox

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequestDataModel
import se.tormevik.washington.net.DeviationApi
import se.tormevik.washington.net.RegistrationDispatcher

/**
 * The tracked journeys of My journeys: the app's deviation subscriptions (DeviationApi), updated and
 * removed one by one, through the registration gate.
 */
class MyJourneyRepository(
    dispatcher: RegistrationDispatcher,
    private val deviationApi: () -> DeviationApi,
    private val registrationId: () -> String
) : BaseRepository(dispatcher) {

    suspend fun subscriptions(scope: CoroutineScope): ApiResult<DeviationSubscriptionListResponse?> =
        call(scope) {
            deviationApi().getDeviationSubscriptions(registrationId(), null, null)!!
        }

    /** Tracks the subscription [id] on [weekDays] ("Monday", ...). */
    suspend fun update(scope: CoroutineScope, id: Int, weekDays: List<String>): ApiResult<CardRemovalResult?> =
        call(scope) {
            deviationApi().updateDeviationSubscription(registrationId(), id, JourneyTrackingUpdateRequestDataModel(weekDays))!!
        }

    suspend fun remove(scope: CoroutineScope, id: Int): ApiResult<CardRemovalResult?> =
        call(scope) {
            deviationApi().deleteDeviationSubscription(registrationId(), id)!!
        }
}
