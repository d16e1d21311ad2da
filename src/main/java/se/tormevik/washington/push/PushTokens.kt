/*
 * Sends a push token to the backend through the service locator's data provider without waiting:
 * success and failure are only logged, and nothing here retries a failed registration.
 */
package se.tormevik.washington.push

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody

/** Sends the device's Firebase Messaging token to the backend, which addresses its pushes to it. */
object PushTokens {
    private val TAG = PushTokens::class.java.simpleName

    @JvmStatic
    fun register(token: String) {
        // A later token, from the messaging service or the registration worker, simply calls
        // register again.
        ServiceLocator.getDataProvider().registerFirebaseToken(token, object : ResultCallback<CardRemovalResult>() {
            override fun onSuccess(result: CardRemovalResult?) {
                Logger.debug(TAG, "Push token registered")
            }

            override fun onError(error: NetworkError<ErrorBody>) {
                Logger.warn(TAG, "Push token not registered")
            }
        })
    }
}
