package se.tormevik.washington.view.model

/**
 * A started mobile-number registration: the number as the backend normalized it and the id the SMS
 * code is confirmed under.
 */
data class BookingResult(val normalizedNumber: String?, val registrationId: Long?)
