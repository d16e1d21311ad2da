package se.tormevik.washington.ticket.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.util.Date
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.ticket.TicketMetadataProvider
import se.tormevik.washington.ticket.TicketViewedState
import se.tormevik.washington.ticket.data.BarcodeKind
import se.tormevik.washington.ticket.data.TicketMetadata

/**
 * Local storage of the ticket wallet (one preferences file, JSON values): the purchased tickets
 * keyed by ticket id, the borrowed and lent metadata, the device key, the viewed states, the ids
 * waiting to be removed and the sync times.
 */
class TicketStorage(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson: Gson = GsonBuilder().create()

    //region tickets

    /** The stored tickets; their viewed states are read along (see isViewed) for the conversion. */
    fun loadTickets(): List<PurchaseDataModel> {
        viewedStates = loadViewedStates()
        return readTicketMap().values.toList()
    }

    /** Adds or replaces each ticket by its ticket id; tickets without an MTB are not kept. */
    fun saveTickets(tickets: List<PurchaseDataModel>) {
        if (tickets.isEmpty()) return
        val map = readTicketMap()
        tickets.forEach { ticket -> ticket.mtb?.ticketId?.toString()?.let { map[it] = ticket } }
        writeTicketMap(map)
    }

    fun removeTicketIds(ticketIds: List<String>) {
        val map = readTicketMap()
        ticketIds.forEach { map.remove(it) }
        writeTicketMap(map)
        val pending = pendingRemovalIds().toMutableList().apply { removeAll(ticketIds) }
        prefs.edit().putString(KEY_PENDING_REMOVAL, gson.toJson(pending)).apply()
    }

    /** Drops the stored tickets (after they could not be read). */
    fun clearCorrupted() {
        prefs.edit().remove(KEY_TICKETS).apply()
    }

    fun ticketIds(): Set<String> = readTicketMap().keys

    fun loadTicket(ticketId: String): PurchaseDataModel? = readTicketMap()[ticketId]

    /** Marks tickets that the backend no longer holds; the next sync removes them. */
    fun addPendingRemovals(ticketIds: Collection<String>) {
        if (ticketIds.isEmpty()) return
        val pending = LinkedHashSet(pendingRemovalIds()).apply { addAll(ticketIds) }
        prefs.edit().putString(KEY_PENDING_REMOVAL, gson.toJson(pending.toList())).apply()
    }

    fun pendingRemovalIds(): List<String> =
        read(KEY_PENDING_REMOVAL, object : TypeToken<List<String>>() {}) ?: emptyList()

    private fun readTicketMap(): LinkedHashMap<String, PurchaseDataModel> =
        read(KEY_TICKETS, object : TypeToken<LinkedHashMap<String, PurchaseDataModel>>() {}) ?: LinkedHashMap()

    private fun writeTicketMap(map: Map<String, PurchaseDataModel>) {
        prefs.edit().putString(KEY_TICKETS, gson.toJson(map)).commit()
    }

    //endregion

    //region viewed states

    fun saveViewedStates(states: List<TicketViewedState>) {
        val map = loadViewedStates().toMutableMap()
        states.forEach { map[it.ticketId] = it.viewed }
        prefs.edit().putString(KEY_VIEWED, gson.toJson(map)).apply()
        viewedStates = map
    }

    fun loadViewedStates(): Map<String, Boolean> =
        read(KEY_VIEWED, object : TypeToken<Map<String, Boolean>>() {}) ?: emptyMap()

    //endregion

    //region loan metadata

    fun loadMetadataProvider(): TicketMetadataProvider =
        TicketMetadataProvider(readMetadata(KEY_BORROWED), readMetadata(KEY_LENT))

    /** Replaces all loan metadata with what the sync returned. */
    fun saveMetadata(borrowed: List<TicketMetadata>, lent: List<TicketMetadata>) {
        writeMetadata(KEY_BORROWED, borrowed)
        writeMetadata(KEY_LENT, lent)
    }

    fun addBorrowed(metadata: TicketMetadata): Boolean = addMetadata(KEY_BORROWED, metadata)

    fun addLent(metadata: TicketMetadata): Boolean = addMetadata(KEY_LENT, metadata)

    fun isBorrowed(ticketId: String): Boolean = readMetadata(KEY_BORROWED).any { it.ticketId == ticketId }

    fun removeMetadata(ticketId: String?): Boolean {
        if (ticketId == null) return false
        val borrowed = readMetadata(KEY_BORROWED)
        val lent = readMetadata(KEY_LENT)
        val keptBorrowed = borrowed.filterNot { it.ticketId == ticketId }
        val keptLent = lent.filterNot { it.ticketId == ticketId }
        if (keptBorrowed.size == borrowed.size && keptLent.size == lent.size) return false
        saveMetadata(keptBorrowed, keptLent)
        return true
    }

    /** A borrowed ticket given back: its return time is set. */
    fun markReturned(ticketId: String): Boolean {
        val borrowed = readMetadata(KEY_BORROWED)
        val entry = borrowed.firstOrNull { it.ticketId == ticketId } ?: return false
        entry.returned = Date()
        writeMetadata(KEY_BORROWED, borrowed)
        return true
    }

    private fun addMetadata(key: String, metadata: TicketMetadata): Boolean {
        if (metadata.ticketId.isEmpty()) return false
        val list = readMetadata(key).filterNot { it == metadata } + metadata
        writeMetadata(key, list)
        return true
    }

    private fun readMetadata(key: String): List<TicketMetadata> =
        read(key, object : TypeToken<List<TicketMetadata>>() {}) ?: emptyList()

    private fun writeMetadata(key: String, list: List<TicketMetadata>) {
        prefs.edit().putString(key, gson.toJson(list)).commit()
    }

    //endregion

    //region device key

    fun loadDeviceKey(): BarcodeKind? = read(KEY_DEVICE_KEY, object : TypeToken<BarcodeKind>() {})

    fun saveDeviceKey(key: BarcodeKind?) {
        if (key == null || !isValidDeviceKey(key)) return
        prefs.edit().putString(KEY_DEVICE_KEY, gson.toJson(key)).commit()
    }

    /** A key is usable when all its parts are there and it has not expired. */
    fun isValidDeviceKey(key: BarcodeKind?): Boolean =
        key != null && key.deviceId.isNotEmpty() && key.keyId.isNotEmpty() && key.key.isNotEmpty() &&
            key.expiryTime * 1000L > System.currentTimeMillis()

    //endregion

    //region sync state

    var fullSyncRequested: Boolean
        get() = prefs.getBoolean(KEY_FULL_SYNC, false)
        set(value) = prefs.edit().putBoolean(KEY_FULL_SYNC, value).apply()

    var cacheTag: String?
        get() = prefs.getString(KEY_CACHE_TAG, null)
        set(value) = prefs.edit().putString(KEY_CACHE_TAG, value).apply()

    fun loadDate(key: String): Date? = prefs.getLong(key, 0L).takeIf { it > 0L }?.let { Date(it) }

    fun saveDate(key: String, date: Date?) {
        prefs.edit().putLong(key, date?.time ?: 0L).apply()
    }

    //endregion

    private fun <T> read(key: String, type: TypeToken<T>): T? = prefs.getString(key, null)?.let {
        try {
            gson.fromJson<T>(it, type.type)
        } catch (e: JsonParseException) {
            null
        }
    }

    companion object {
        /** The viewed states as last loaded or saved. */
        @Volatile
        private var viewedStates: Map<String, Boolean> = emptyMap()

        @JvmStatic
        fun isViewed(ticketId: String): Boolean = viewedStates[ticketId] == true

        private const val PREFS_NAME = "ticket_storage"
        private const val KEY_TICKETS = "tickets"
        private const val KEY_VIEWED = "viewedStates"
        private const val KEY_BORROWED = "borrowedTickets"
        private const val KEY_LENT = "lentTickets"
        private const val KEY_DEVICE_KEY = "deviceKey"
        private const val KEY_PENDING_REMOVAL = "pendingRemoval"
        private const val KEY_FULL_SYNC = "fullSyncRequested"
        private const val KEY_CACHE_TAG = "cacheTag"
        const val KEY_LAST_SYNC = "lastSyncTime"
        const val KEY_FIRST_SYNC = "firstSyncTime"
        const val KEY_LAST_FULL_SYNC = "lastFullSyncTime"
    }
}
