package se.tormevik.utilities.net

import se.tormevik.washington.injection.ServiceLocator

/** This installation's registration with the backend. */
object ClientRegistration {
    /** The id the backend gave this installation when it registered; empty before that. */
    @JvmStatic
    val clientRegistrationId: String
        get() = ServiceLocator.registrationStore().registrationId
}
