/*
 * Creates the OkHttpClient for emergency calls from the app's base builder, adding Chucker
 * inspection, a locale header and full body logging.
 */
package se.tormevik.washington.emergency

import com.chuckerteam.chucker.api.ChuckerInterceptor

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.conscrypt.Conscrypt

import java.security.Security

import se.tormevik.washington.DefaultTransportLayerConfig
import se.tormevik.washington.injection.AppProviders
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.TransportLayerConfig

@JvmOverloads
fun createClient(transportLayerConfig: TransportLayerConfig = DefaultTransportLayerConfig()): OkHttpClient {
    // Places Conscrypt at top priority; insertProviderAt adds nothing if a provider with that name
    // is already installed.
    Security.insertProviderAt(Conscrypt.newProvider(), 1)

    return AppProviders.createHttpClient(transportLayerConfig).apply {
        addInterceptor(ChuckerInterceptor.Builder(ServiceLocator.appContext()).build())
        addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Example: a Swedish locale for Sweden gives "sv-SE".
            val acceptLanguage = ServiceLocator.localeProvider().currentLocale().toLanguageTag()
            chain.proceed(request.header("Accept-Language", acceptLanguage).build())
        }
        // Interceptors run in the order they are added, so logging sees the Accept-Language header
        // and Chucker does not.
        addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
    }.build()
}
