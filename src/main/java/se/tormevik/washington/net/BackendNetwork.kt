package se.tormevik.washington.net

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.tormevik.washington.emergency.createClient

/**
 * The HTTP clients for one base URL (ending in "/"): the OkHttp client of emergency/HttpClientFactory
 * (timeouts, Chucker, Accept-Language, logging), Retrofit with Gson for ResourceApi and DeviationApi,
 * and the callback-style BackendApi2 with the PurchaseApi on it.
 */
class BackendNetwork(val baseUrl: String, defaultHeaders: () -> Map<String, String>) {

    val client: OkHttpClient = createClient()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .build()

    val resourceApi: ResourceApi by lazy { retrofit.create(ResourceApi::class.java) }

    val deviationApi: DeviationApi by lazy { retrofit.create(DeviationApi::class.java) }

    val backendApi: BackendApi2 = BackendApi2(client, { baseUrl }, defaultHeaders)

    val purchaseApi: PurchaseApi by lazy { PurchaseApi(backendApi) }
}
