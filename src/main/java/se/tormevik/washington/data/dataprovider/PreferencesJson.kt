package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Class for easy storing and retrieving objects in preferences.
 *
 */
object PreferencesJson {
    /**
     * Save an object as json to given shared preferences.
     *
     * @param preferences Preferences to save to.
     * @param key Preferences key.
     * @param value Object to save.
     * @param <T> Type of object.
     */
    @JvmStatic
    fun <T> putObject(preferences: SharedPreferences, key: String, value: T) {
        val json = Gson().toJson(value)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getObject sees the new value.
        preferences.edit().putString(key, json).apply()
    }

    /**
     * Get an object from json in given shared preferences.
     * If the stored value can't be parsed, it is removed and null is returned.
     *
     * @param preferences Preferences to load from.
     * @param key Preferences key.
     * @param type Type of object to return.
     * @param <T> Type of object.
     */
    @JvmStatic
    fun <T> getObject(preferences: SharedPreferences, key: String, type: Class<T>): T? {
        // A missing key parses "{}", so the caller gets an object with unset fields rather than
        // null.
        val json = preferences.getString(key, "{}")
        return try {
            return Gson().fromJson(json, type)
        } catch (ex: Exception) {
            // Unparseable JSON is removed so later reads fall back to "{}" instead of failing
            // again.
            preferences.edit().remove(key).apply()
            null
        }

    }
}
