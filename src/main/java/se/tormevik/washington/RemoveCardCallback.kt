/*
 * Receives the result of a card removal request and only logs it.
 */
package se.tormevik.washington

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.toUiState
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody

class RemoveCardCallback : ResultCallback<CardRemovalResult>() {

    override fun onSuccess(result: CardRemovalResult) {
        Logger.info(this::class.java.simpleName, "Succesfully removed card")
    }

    override fun onError(error: NetworkError<ErrorBody>) {
        // The network error is turned into a UI state with the app context purely so it can be
        // written into the warning; nothing is shown to the user.
        val errState = error.toUiState(ServiceLocator.appContext())
        Logger.warn(this::class.java.simpleName, "Failed to removed card, $errState")
    }

}
