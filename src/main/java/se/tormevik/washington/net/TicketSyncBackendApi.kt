package se.tormevik.washington.net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.ticket.data.ResourceSyncResult
import java.util.Date

/**
 * The ticket sync's backend: all resources (full sync) or the active ones since the cache tag, for
 * the registered app, through the registration gate.
 */
class TicketSyncBackendApi(
    dispatcher: RegistrationDispatcher,
    private val resourceApi: () -> ResourceApi,
    private val registrationId: () -> String,
    private val accountToken: () -> String?
) : BaseRepository(dispatcher) {

    suspend fun syncResources(
        scope: CoroutineScope, full: Boolean, reason: String, active: Int, activated: Int, consumed: Int,
        cacheTag: String?, now: Date
    ): ApiResult<ResourceSyncResult?> = call(scope) {
        val api = resourceApi()
        val token = accountToken()
        val time = DateFormatter.formatIsoDateTime(now)
        if (full) api.getSyncAllResources(token, registrationId(), time, active, activated, consumed, reason, token != null)
        else api.getSyncActiveResources(token, registrationId(), time, active, activated, consumed, reason, token != null, cacheTag)
    }

    /** The same, for the sync threads. */
    fun syncResourcesBlocking(full: Boolean, reason: String, active: Int, activated: Int, consumed: Int,
                              cacheTag: String?, now: Date): ApiResult<ResourceSyncResult?> =
        runBlocking { syncResources(this, full, reason, active, activated, consumed, cacheTag, now) }
}
