package se.tormevik.washington.net

/**
 * The backend path that received-ticket messages are posted to (for the registered app).
 */
class BackendService(private val baseUrl: () -> String, private val registrationId: () -> String) {
    fun getUrl(): String = baseUrl() + "v1/application/" + registrationId() + "/TicketsReceived"
}
