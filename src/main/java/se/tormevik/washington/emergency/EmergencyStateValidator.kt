package se.tormevik.washington.emergency

import se.tormevik.washington.data.model.JourneyState

/**
 * Decides whether an error report's answer is an emergency state the app acts on: the backend
 * reports limited (emergency) service and gives a message to show.
 */
object EmergencyStateValidator {
    @JvmStatic
    fun isValid(state: JourneyState): Boolean = state.active && !state.message.isNullOrBlank()
}
