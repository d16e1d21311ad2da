package se.tormevik.washington.numberregistration

import se.tormevik.washington.data.model.purchase.RegistrationInfo
import se.tormevik.washington.injection.ServiceLocator

/**
 * Whether a mobile number is registered for purchases (Swish pays from it).
 */
enum class RegistrationState {
    NUMBER_REGISTERED,
    NUMBER_NOT_REGISTERED;

    companion object {
        /**
         * Registered only when the record has an id (not -1) and a number.
         */
        @JvmStatic
        fun of(registration: RegistrationInfo?): RegistrationState =
            if (registration != null && registration.id != -1L && !registration.number.isNullOrEmpty()) {
                NUMBER_REGISTERED
            } else {
                NUMBER_NOT_REGISTERED
            }

        /** The number kept with the active purchase. */
        @JvmStatic
        fun isPhoneNumberRegistered(): Boolean =
            of(ServiceLocator.travelDataProvider().getPurchase()) == NUMBER_REGISTERED
    }
}
