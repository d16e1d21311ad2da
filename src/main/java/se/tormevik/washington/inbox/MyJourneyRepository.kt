package se.tormevik.washington.inbox

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse
import se.tormevik.washington.data.model.DeviationSubscriptionOptionsRequest
import se.tormevik.washington.data.model.DeviationSubscriptionOptionsResponse
import se.tormevik.washington.data.model.DeviationSubscriptionRequest
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequestDataModel
import se.tormevik.washington.net.DeviationApi
import se.tormevik.washington.net.RegistrationDispatcher

/**
 * The tracked journeys of My journeys: the app's deviation subscriptions (DeviationApi), created from
 * a journey's subscription options, updated and removed one by one, through the registration gate.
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

    /** The lines of a journey that a subscription can follow. */
    suspend fun options(scope: CoroutineScope, request: DeviationSubscriptionOptionsRequest): ApiResult<DeviationSubscriptionOptionsResponse?> =
        call(scope) {
            deviationApi().getDeviationSubscriptionOptions(request)!!
        }

    /** Tracks a journey: a new subscription, listed by [subscriptions] from then on. */
    suspend fun create(scope: CoroutineScope, request: DeviationSubscriptionRequest): ApiResult<CardRemovalResult?> =
        call(scope) {
            deviationApi().createDeviationSubscription(registrationId(), request)!!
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
