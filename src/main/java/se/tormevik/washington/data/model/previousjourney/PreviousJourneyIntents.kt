package se.tormevik.washington.data.model.previousjourney

import android.content.Intent

object PreviousJourneyIntents {
    const val EXTRA_PREVIOUS_JOURNEY = "se.tormevik.washington.previous_journey"

    /** The journey a favourite shortcut carries, or null when the intent has none. */
    @JvmStatic
    fun fromIntent(intent: Intent): PreviousJourney? =
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(EXTRA_PREVIOUS_JOURNEY) as? PreviousJourney
}
