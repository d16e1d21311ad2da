// Stand-in for the app's SignalR vehicle-hub client: the SignalR client (com.microsoft.signalr) is
// not served here, so instead of the hub's WebSocket this polls the stub backend's
// v1/VehicleHub/Vehicles every few seconds and hands each answer to the listener on the main thread.
package se.tormevik.washington.vehicleonmap.signalr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.http.GET
import se.tormevik.washington.data.model.LineRoute
import se.tormevik.washington.injection.ServiceLocator

class VehicleHub(private val intervalMillis: Long = 3_000L) {

    /** One vehicle position: its line, where it is, its heading (null when unknown) and status. */
    data class VehiclePosition(
        val id: String? = null,
        val lineId: String? = null,
        val lat: Double = 0.0,
        val lon: Double = 0.0,
        val bearing: Float? = null,
        val status: String? = null
    )

    /** What the hub sends: the lines with their sub types, and where their vehicles are now. */
    data class Update(
        val lines: List<LineRoute> = emptyList(),
        val subTypes: List<LineSubType> = emptyList(),
        val vehicles: List<VehiclePosition> = emptyList()
    )

    private interface Api {
        @GET("v1/VehicleHub/Vehicles")
        suspend fun vehicles(): Update
    }

    private var subTypes: List<LineSubType> = emptyList()

    fun subType(id: String?): LineSubType? = subTypes.firstOrNull { it.id == id }

    /** Receives updates in [scope] until the returned job (or the scope) is cancelled. */
    fun connect(scope: CoroutineScope, listener: (Update) -> Unit): Job = scope.launch {
        val api = ServiceLocator.retrofit().create(Api::class.java)
        while (isActive) {
            val update = runCatching { api.vehicles() }.getOrNull()
            if (update != null) {
                subTypes = update.subTypes
                listener(update)
            }
            delay(intervalMillis)
        }
    }
}
