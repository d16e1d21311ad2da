/*
 * Builds the Retrofit EmergencyService using a base URL, by default the current environment's
 * string resource, the client from createClient and a Gson converter.
 */
package se.tormevik.washington.emergency

import com.google.gson.GsonBuilder

import okhttp3.HttpUrl.Companion.toHttpUrl

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import se.tormevik.washington.injection.ServiceLocator

class EmergencyServiceClient(baseUrl: String = ServiceLocator.appContext().getString(ServiceLocator.environment().baseUrlResId())) {

    /**
     * toHttpUrl throws for a malformed base URL, so construction fails then.
     */
    val service: EmergencyService = Retrofit.Builder()
        .baseUrl(baseUrl.toHttpUrl())
        .client(createClient())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .build()
        .create(EmergencyService::class.java)

    val tag: String = EmergencyServiceClient::class.java.simpleName

}
