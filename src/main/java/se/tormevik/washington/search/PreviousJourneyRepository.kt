package se.tormevik.washington.search

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.washington.data.model.previousjourney.PreviousJourney

/**
 * The journeys searched before, newest first (at most [MAX_ENTRIES]), and the favourites among
 * them; kept in the app's preferences.
 */
class PreviousJourneyRepository(context: Context) {
    private val prefs = context.getSharedPreferences("previous_journeys", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getPrevious(): List<PreviousJourney> =
        prefs.getString(KEY, null)?.let {
            gson.fromJson<List<PreviousJourney>>(it, object : TypeToken<List<PreviousJourney>>() {}.type)
        } ?: emptyList()

    fun getFavourites(): List<PreviousJourney> = getPrevious().filter { it.favourite }

    /** Puts [journey] first; an earlier search of the same route moves up and keeps its favourite flag. */
    fun add(journey: PreviousJourney) {
        val current = getPrevious()
        val earlier = current.firstOrNull { it.sameRoute(journey) }
        val entry = journey.copy(favourite = earlier?.favourite ?: journey.favourite)
        save((listOf(entry) + current.filterNot { it.sameRoute(journey) }).take(MAX_ENTRIES))
    }

    fun setFavourite(journey: PreviousJourney, favourite: Boolean) {
        save(getPrevious().map { if (it.sameRoute(journey)) it.copy(favourite = favourite) else it })
    }

    private fun save(list: List<PreviousJourney>) {
        prefs.edit().putString(KEY, gson.toJson(list)).apply()
    }

    companion object {
        private const val KEY = "journeys"
        const val MAX_ENTRIES = 10
    }
}
