package se.tormevik.washington.data.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The wallet's store of bundles (one preferences file, a JSON list keyed by bundle id in insertion
 * order). Every call runs on the IO dispatcher.
 */
class BundleDao(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    private val lock = Any()

    suspend fun loadBundles(): List<BoBBundleResponse2> = io { read().values.toList() }

    /** Adds the bundles, replacing stored ones with the same bundle id. */
    suspend fun insertBundles(bundles: List<BoBBundleResponse2>) = io { write(read().apply { putAll(bundles) }) }

    suspend fun saveBundle(bundle: BoBBundleResponse2) = insertBundles(listOf(bundle))

    /** Replaces the stored bundles with the same ids; bundles not stored are left out. */
    suspend fun persistBundles(bundles: List<BoBBundleResponse2>) = io {
        val stored = read()
        bundles.filter { stored.containsKey(it.bundle.bundleIdValue) }.let { stored.putAll(it) }
        write(stored)
    }

    suspend fun updateBundle(bundle: BoBBundleResponse2) = persistBundles(listOf(bundle))

    suspend fun removeBundles(bundleIds: List<String>) = io { write(read().apply { bundleIds.forEach { remove(it) } }) }

    private fun LinkedHashMap<String, BoBBundleResponse2>.putAll(bundles: List<BoBBundleResponse2>) {
        bundles.forEach { put(it.bundle.bundleIdValue, it) }
    }

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { synchronized(lock) { block() } }

    private fun read(): LinkedHashMap<String, BoBBundleResponse2> {
        val json = prefs.getString(KEY_BUNDLES, null) ?: return LinkedHashMap()
        val list: List<BoBBundleResponse2> = gson.fromJson(json, object : TypeToken<List<BoBBundleResponse2>>() {}.type)
        return LinkedHashMap<String, BoBBundleResponse2>().apply { putAll(list) }
    }

    private fun write(bundles: Map<String, BoBBundleResponse2>) {
        prefs.edit().putString(KEY_BUNDLES, gson.toJson(bundles.values.toList())).commit()
    }

    companion object {
        private const val PREFS_NAME = "bundles"
        private const val KEY_BUNDLES = "bundles"
    }
}
