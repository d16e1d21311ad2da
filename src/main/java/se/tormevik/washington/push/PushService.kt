package se.tormevik.washington.push

import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.WashingtonDataProvider
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody

/**
 * The push side of the deviation tags the user follows: [subscriptions] stops the pushes of a tag by
 * unfollowing it at the backend.
 */
class PushService(private val dataProvider: () -> WashingtonDataProvider) {

    private val subscriptions = Subscriptions()

    fun subscriptions(): Subscriptions = subscriptions

    inner class Subscriptions {
        fun unsubscribe(tag: String) {
            dataProvider().followDeviation(false, tag, object : ResultCallback<Void>() {
                override fun onSuccess(result: Void?) {}

                override fun onError(error: NetworkError<ErrorBody>) {}
            }, tag)
        }
    }
}
