/*
 * Checks whether the active network offers internet, asking ConnectivityManager anew on each call.
 * getInstance builds a new helper each time around the application context, or around the given
 * context when that is null.
 */
package se.tormevik.utilities.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkUtils private constructor(private val context: Context) {

    /** Whether the device has a network that reaches the internet. */
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // With no active network the capabilities are null, so the answer is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): NetworkUtils = NetworkUtils(context.applicationContext ?: context)
    }
}
