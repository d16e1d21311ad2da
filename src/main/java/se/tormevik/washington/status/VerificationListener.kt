package se.tormevik.washington.status

import se.tormevik.washington.view.model.ErrorBody

/**
 * Receives the answer of one purchase verification call.
 */
interface VerificationListener<T> {
    fun onUserLoggedOut()

    fun onVerificationFailed(error: ErrorBody?)

    fun onVerificationFinished(result: T)
}
