/*
 * Objects are read and written as JSON under fixed keys, and flags, numbers and strings as plain
 * preference values. Every read passes through one Gson instance and a type token built from the
 * caller's declared return type. A failed parse reads the same as an absent key. Writing null
 * removes the key. All edits are applied asynchronously, but the in-memory values change at once,
 * so a read straight after a write sees the new value. Some keys are shared by several methods,
 * and the clearing methods each remove a fixed group of keys.
 */
package se.tormevik.washington.data.dataprovider

import address.SavedLocation
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import location.Location
import se.tormevik.washington.data.model.AppInfo
import se.tormevik.washington.data.model.Area
import se.tormevik.washington.data.model.Product
import se.tormevik.washington.data.model.PurchaseError
import se.tormevik.washington.data.model.StoredCutCircleDataModel
import se.tormevik.washington.data.model.TravelPoint
import se.tormevik.washington.data.model.purchase.ActivePurchase
import se.tormevik.washington.inbox.Deviation2
import se.tormevik.washington.search.MapSearchFilterSettings
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorState
import se.tormevik.washington.view.model.TravelPointViewModel
import voucher.VoucherInfo
import java.lang.reflect.Type

/** The app's stored data that TravelDataProvider reads and writes. */
typealias DataStorage = SharedPrefsAppDataStorage

/**
 * The app's stored data in one SharedPreferences file: objects as JSON (Gson), flags and numbers as
 * preference values. A getter reads what its setter of the same name wrote; a value never written reads
 * as its default.
 */
class SharedPrefsAppDataStorage(private val prefs: SharedPreferences) {

    /** Which screen the vehicle-on-map view is opened from. */
    enum class VehicleOnMapType { DASHBOARD, JOURNEY_DETAILS, STOP_DETAILS }

    /**
     * One Gson instance serves every object read and write.
     */
    private val gson = Gson()

    /**
     * A missing key, malformed JSON or a value that does not fit the type all give null, which
     * runCatching catches instead of throwing. Getters that end in `?: emptyList()` or `?:
     * emptySet()` then turn that null into an empty collection.
     */
    private fun <T> read(key: String, type: Type): T? =
        prefs.getString(key, null)?.let { runCatching { gson.fromJson<T>(it, type) }.getOrNull() }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as List<Deviation2>.
     * Without it, Gson would build maps instead of the listed element type.
     */
    private inline fun <reified T> read(key: String): T? = read(key, object : TypeToken<T>() {}.type)

    /**
     * Null removes the key rather than storing JSON, so containsKey is false afterwards and the
     * getter returns null.
     */
    private fun write(key: String, value: Any?) {
        // apply() writes to disk in the background without blocking the caller.
        prefs.edit().apply { if (value == null) remove(key) else putString(key, gson.toJson(value)) }.apply()
    }

    /**
     * Absent flags read as false unless a default is passed.
     */
    private fun flag(key: String, default: Boolean = false) = prefs.getBoolean(key, default)
    private fun setFlag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * Absent numbers read as 0, so 0 also means "never set", and isExpired relies on that.
     */
    private fun long(key: String) = prefs.getLong(key, 0L)
    private fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    private fun float(key: String) = prefs.getFloat(key, 0f)
    private fun setFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
    private fun string(key: String) = prefs.getString(key, null)
    /**
     * Passing null to putString removes the key, the same as write(key, null).
     */
    private fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    // ---- objects ----
    fun getCurrentTravelPoint(): TravelPoint? = read("currentTravelPoint")
    /**
     * The getter's type parameter comes from its declared return type, so a getter and its setter
     * must agree on the type stored under a key.
     */
    fun setCurrentTravelPoint(travelPoint: TravelPoint?) = write("currentTravelPoint", travelPoint)
    fun getOrder(): AppInfo? = read("order")
    fun setOrder(order: AppInfo?) = write("order", order)
    fun getSelectedLocation(): Location? = read("selectedLocation")
    fun setSelectedLocation(location: Location?) = write("selectedLocation", location)
    fun getPurchase(): ActivePurchase? = read("activePurchase")
    fun storePurchase(purchase: ActivePurchase?) = write("activePurchase", purchase)
    fun getTicketConfigurator(): TicketConfiguratorState? = read("ticketConfigurator")
    fun setTicketConfigurator(state: TicketConfiguratorState?) = write("ticketConfigurator", state)
    fun getMapSearchFilterSettings(): MapSearchFilterSettings? = read("searchState")
    fun setMapSearchFilterSettings(value: MapSearchFilterSettings?) = write("searchState", value)
    fun getRecentSearches(): List<String>? = read("recentSearches")
    fun setRecentSearches(queries: List<String>?) = write("recentSearches", queries)
    fun getVoucher(): VoucherInfo? = read("voucher")
    fun setVoucher(voucher: VoucherInfo?) = write("voucher", voucher)
    /** The viewed (inbox) deviations. */
    fun getViewedStates(): List<Deviation2> = read("viewedDeviations") ?: emptyList()
    /**
     * The whole stored list is replaced each time, so a caller passes the complete list, not just
     * the new entries.
     */
    fun updateViewedStates(states: List<Deviation2>) = write("viewedDeviations", states)
    fun getArchivedItems(): List<Deviation2> = read("archivedDeviations") ?: emptyList()
    fun updateArchivedStates(states: List<Deviation2>) = write("archivedDeviations", states)
    /** The cut-circle cache of GeographyRepository. */
    fun getCutCircles(): List<StoredCutCircleDataModel>? = read("cutCircles")
    fun setCutCircles(cutCircles: List<StoredCutCircleDataModel>?) = write("cutCircles", cutCircles)
    /** The area cache of GeographyRepository. */
    fun getAreas(): List<Area>? = read("areas")
    fun setAreas(areas: List<Area>?) = write("areas", areas)
    fun getSavedLocation(): SavedLocation? = read("savedLocation")
    fun setSavedLocation(location: SavedLocation?) = write("savedLocation", location)
    fun getLastPurchaseError(): PurchaseError? = read("lastPurchaseError")
    fun setLastPurchaseError(error: PurchaseError?) = write("lastPurchaseError", error)
    fun getTravelPoints(): List<TravelPointViewModel>? = read("travelPoints")
    fun getProducts(): List<Product>? = read("products")
    /**
     * Unset known versions read as an empty set, never null.
     */
    fun getKnownVersions(): Set<String> = read("knownVersions") ?: emptySet()
    fun setKnownVersions(versions: Set<String>) = write("knownVersions", versions)

    // ---- followed deviation tags ----
    fun getTags(): Set<String>? = read("tags")
    /**
     * The master flag and the tags are written in two separate edits. The tags are stored as a
     * set, so ["a", "a", "b"] is saved as {"a", "b"}.
     */
    fun setTags(master: Boolean, tags: List<String>) {
        setFlag("tagsMaster", master)
        write("tags", tags.toSet())
    }
    /**
     * This reads the stored set, adds one tag and writes the result back. With nothing stored it
     * starts from an empty set. Adding a tag that is already there writes back the same set.
     */
    fun addTag(tag: String) = write("tags", getTags().orEmpty() + tag)
    /**
     * Removing a tag that is not there writes the set unchanged. With nothing stored, an empty set
     * is written, so getTags then returns an empty set instead of null.
     */
    fun removeTag(tag: String) = write("tags", getTags().orEmpty() - tag)

    // ---- strings and numbers ----
    fun getCurrency(): String? = string("currency")
    fun setCurrency(currency: String?) = setString("currency", currency)
    fun setToken(token: String?) = setString("token", token)
    fun getAccessToken(): String? = string("token")
    /**
     * An unset region reads as an empty string, so the result is never null.
     */
    fun getRegion(): String = string("region").orEmpty()
    fun setRegion(region: String?) = setString("region", region)
    fun setLanguage(language: String?) = setString("language", language)
    fun getDeviceId(): String? = string("deviceId")
    /**
     * An unset user id also reads as an empty string.
     */
    fun getUserId(): String = string("userId").orEmpty()
    fun setSessionId(sessionId: String) = setString("sessionId", sessionId)
    fun getLastUpdated(): Long = long("lastUpdated")
    fun getLastSeen(): Long = long("lastSeen")
    fun getTimestamp(): Long = long("timestamp")
    fun getLastOpened(): Long = long("lastOpened")
    fun setRefreshInterval(interval: Long) = setLong("refreshInterval", interval)
    fun setLastSyncTime(time: Long) = setLong("lastSyncTime", time)
    fun setDuration(duration: Long) = setLong("duration", duration)
    fun setExpiry(expiry: Long) = setLong("expiry", expiry)
    /** True once an expiry was set and has passed. */
    fun isExpired(): Boolean = long("expiry").let { it != 0L && it < System.currentTimeMillis() }
    fun getBalance(): Float = float("balance")
    fun getPercentage(): Float = float("percentage")
    fun setScale(scale: Float) = setFloat("scale", scale)
    fun setDensity(density: Float) = setFloat("density", density)
    /**
     * Integers are read with getInt and default to 0 when absent.
     */
    fun getCount(): Int = prefs.getInt("count", 0)
    fun getRetries(): Int = prefs.getInt("retries", 0)
    /**
     * This writes the same "retries" key that getRetries reads.
     */
    fun setRetryCount(retries: Int) = prefs.edit().putInt("retries", retries).apply()
    fun setSelectedIndex(index: Int) = prefs.edit().putInt("selectedIndex", index).apply()

    // ---- flags ----
    fun getOptInState(): Boolean? = if (prefs.contains("optIn")) flag("optIn") else null
    fun isAuthenticated(): Boolean = flag("authenticated")
    /**
     * This reads the "connected" key, which setVerified writes.
     */
    fun isConnected(): Boolean = flag("connected")
    fun setVerified(verified: Boolean) = setFlag("connected", verified)
    fun setNotificationsEnabled(enabled: Boolean) = setFlag("notificationsEnabled", enabled)
    fun setNotifications(activated: Boolean) = setFlag("notifications", activated)
    fun isNotificationPending(): Boolean = flag("notificationPending")
    fun setBookingConfirmed(confirmed: Boolean) = setFlag("bookingConfirmed", confirmed)
    fun isBookingActive(): Boolean = flag("bookingActive")
    fun setFirstRun(firstRun: Boolean) = setFlag("firstRun", firstRun)
    /**
     * This flag defaults to true, so a fresh install reads true until setFirstRun(false) is
     * called.
     */
    fun isFirstLaunch(): Boolean = flag("firstRun", true)
    fun isPremium(): Boolean = flag("premium")
    fun setPremium(premium: Boolean) = setFlag("premium", premium)
    /**
     * This reads the same "premium" key as isPremium.
     */
    fun isPremiumUser(): Boolean = flag("premium")
    fun isOffline(): Boolean = flag("offline")
    fun setOffline(offline: Boolean) = setFlag("offline", offline)
    fun setRememberMe(remember: Boolean) = setFlag("rememberMe", remember)
    fun isEnabled(): Boolean = flag("enabled")
    fun setEnabled(enabled: Boolean) = setFlag("enabled", enabled)
    fun setDebug(debug: Boolean) = setFlag("debug", debug)
    fun setDarkMode(darkMode: Boolean) = setFlag("darkMode", darkMode)
    fun setVisible(visible: Boolean) = setFlag("visible", visible)
    fun setAutoRefresh(refresh: Boolean) = setFlag("autoRefresh", refresh)
    fun isDirty(): Boolean = flag("dirty")
    fun setWifiOnly(enabled: Boolean) = setFlag("wifiOnly", enabled)
    fun isReady(): Boolean = flag("ready")
    fun setReadOnly(readOnly: Boolean) = setFlag("readOnly", readOnly)
    fun isRegistered(): Boolean = flag("registered")
    fun isFlagEnabled(): Boolean = flag("flag")
    fun setAnalyticsEnabled(enabled: Boolean) = setFlag("analyticsEnabled", enabled)
    fun isSynced(): Boolean = flag("synced")
    fun setSyncEnabled(enabled: Boolean) = setFlag("syncEnabled", enabled)
    fun setNotifyOnChange(enabled: Boolean) = setFlag("notifyOnChange", enabled)
    fun hasConsent(): Boolean = flag("consent")
    fun isUpdated(): Boolean = flag("updated")

    // ---- by key ----
    fun containsKey(key: String): Boolean = prefs.contains(key)
    /**
     * This gives the same answer as containsKey.
     */
    fun hasKey(key: String): Boolean = prefs.contains(key)
    fun putBoolean(key: String, value: Boolean) = setFlag(key, value)
    /**
     * This works like putBoolean. Because the key is free-form and shares the file with the named
     * keys, setFlagForKey("premium", true) changes isPremium.
     */
    fun setFlagForKey(key: String, value: Boolean) = setFlag(key, value)

    // ---- clearing ----
    /** Removes every stored value. */
    fun clearPreferences() = prefs.edit().clear().apply()

    /** Removes the stored purchase, order, voucher and configurator state. */
    fun resetStoredData() {
        // These are the keys used by storePurchase, setOrder, setVoucher and
        // setTicketConfigurator. All four are removed in one edit, so no read sees only some of
        // them gone.
        prefs.edit().remove("activePurchase").remove("order").remove("voucher").remove("ticketConfigurator").apply()
    }

    /** Removes the cached data: areas, cut circles, travel points, products and searches. */
    fun clearStoredData() {
        // These are the keys of the area, cut-circle, travel-point, product, recent-search and
        // map-filter caches. Tokens, flags, tags and the purchase state are kept.
        prefs.edit().remove("areas").remove("cutCircles").remove("travelPoints").remove("products")
            .remove("recentSearches").remove("searchState").apply()
    }
}
