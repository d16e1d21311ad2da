package se.tormevik.washington.messagequeue.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.washington.messagequeue.QueuedMessage

/**
 * The persistent queue of messages (SharedPreferences, as JSON), oldest first, so messages survive
 * until the backend has taken them.
 */
class MessageStorage(private val preferences: SharedPreferences) {

    private val gson = Gson()
    private val type = object : TypeToken<List<QueuedMessage>>() {}.type

    @Synchronized
    fun add(message: QueuedMessage) {
        save(all() + message)
    }

    @Synchronized
    fun all(): List<QueuedMessage> =
        preferences.getString(KEY, null)?.let { gson.fromJson<List<QueuedMessage>>(it, type) } ?: emptyList()

    @Synchronized
    fun remove(message: QueuedMessage) {
        val list = all().toMutableList()
        list.remove(message)
        save(list)
    }

    @Synchronized
    fun clear() {
        preferences.edit().remove(KEY).apply()
    }

    private fun save(list: List<QueuedMessage>) {
        preferences.edit().putString(KEY, gson.toJson(list)).apply()
    }

    companion object {
        private const val KEY = "queuedMessages"
    }
}
