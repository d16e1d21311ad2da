package se.tormevik.washington.ticket.sync

import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.AppSecurityManager
import se.tormevik.washington.net.TicketSyncBackendApi
import se.tormevik.washington.ticket.data.BarcodeKind

/**
 * Fetches the device key that signs the barcodes, now or when the current key is due for renewal
 * (its update schedule counts seconds before its expiry). The result goes to the listener
 * (TicketStore), which stores the key and schedules the next renewal here.
 */
class TicketSyncWorker(
    private val api: TicketSyncBackendApi,
    private val securityManager: AppSecurityManager?,
) {
    interface Listener {
        fun onDeviceKeyFailed(first: Boolean)
        fun onDeviceKeyReceived(result: BarcodeKind)
    }

    private var listener: Listener? = null
    private val jobs = ConcurrentHashMap<Any, Job>()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Fetches at once when asked to, or when there is no key; otherwise waits until the key's
     * first renewal point (at least a minute from now).
     */
    fun scheduleDeviceKeySync(key: BarcodeKind?, now: Date, immediate: Boolean, syncBobBundle: Boolean, syncTickets: Boolean) {
        val delayMs = if (immediate || key == null) 0L else {
            val renewAt = (key.expiryTime - (key.updateSchedule?.maxOrNull() ?: 0)) * 1000L
            (renewAt - now.time).coerceAtLeast(MIN_DELAY_MS)
        }
        Logger.debug(TAG, "Device key sync in $delayMs ms (bundles=$syncBobBundle, tickets=$syncTickets)")
        start(SCHEDULED, delayMs, first = false)
    }

    /** Fetches a device key now under the given handle, replacing a wait under it. */
    fun restartSync(handle: Any?) {
        start(handle ?: SCHEDULED, 0L, first = true)
    }

    fun cancelSync(handle: Any?) {
        jobs.remove(handle ?: SCHEDULED)?.cancel()
    }

    private fun start(handle: Any, delayMs: Long, first: Boolean) {
        jobs.remove(handle)?.cancel()
        jobs[handle] = ServiceLocator.appScope().launch {
            if (delayMs > 0) delay(delayMs)
            val key = fetch()
            jobs.remove(handle)
            if (key != null) listener?.onDeviceKeyReceived(key) else listener?.onDeviceKeyFailed(first)
        }
    }

    private suspend fun CoroutineScope.fetch(): BarcodeKind? {
        val deviceId = ServiceLocator.getRegistrationIdentity()
        val result = ServiceLocator.ticketRepository().getDeviceKey(this, deviceId)
        if (!result.isSuccess()) Logger.warning(TAG, "Device key request failed (${api.javaClass.simpleName}, ${securityManager != null})")
        return result.data
    }

    companion object {
        private val TAG = TicketSyncWorker::class.java.simpleName
        private val SCHEDULED = Any()
        private const val MIN_DELAY_MS = 60_000L
    }
}
