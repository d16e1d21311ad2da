package se.tormevik.washington.emergency

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query
import se.tormevik.washington.data.model.JourneyState

/**
 * Reports a failing backend call; the answer tells whether the emergency mode is on.
 */
interface EmergencyService {
    @POST("v1/Emergency/ErrorReport")
    suspend fun reportError(
        @Query("app") app: String,
        @Query("message") message: String,
        @Query("platform") platform: String,
        @Query("clientRegistrationId") clientRegistrationId: String?,
        @Query("statusCode") statusCode: Int?,
        @Query("type") type: String
    ): Response<JourneyState>
}
