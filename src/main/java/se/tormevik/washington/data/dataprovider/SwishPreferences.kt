/*
 * Saves a single on/off setting for Swish payments in SharedPreferences, stored as a JSON-encoded
 * Boolean string through Gson and parsed back the same way when read. A missing key reads as
 * enabled. The companion object holds one shared instance, created lazily on first access from the
 * service locator's SharedPreferences.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.jvm.JvmStatic
import se.tormevik.washington.DataProvider
import se.tormevik.washington.injection.ServiceLocator

class SwishPreferences(private val sharedPreferences: SharedPreferences) : DataProvider {

    override val self: SwishPreferences
        get() = this

    fun isSwishPaymentEnabled(): Boolean {
        val isEnabled = sharedPreferences.getString(SWISH_PAYMENT_TYPE_ENABLED, null)
        // When nothing has been written yet, the result defaults to true; otherwise stored text
        // such as "false" is parsed back into the Boolean.
        return if (isEnabled == null) true else Gson().fromJson(isEnabled, Boolean::class.java)
    }

    fun setSwishPaymentEnabled(enabled: Boolean) {
        val json = Gson().toJson(enabled)
        val editor = sharedPreferences.edit()
        editor.putString(SWISH_PAYMENT_TYPE_ENABLED, json).apply()
        editor.apply()
    }

    companion object SwishPreferencesFactory {
        private const val SWISH_PAYMENT_TYPE_ENABLED = "SwishPaymentTypeEnabled"

        @JvmStatic
        val instance: SwishPreferences by lazy { createInstance() }

        private fun createInstance(): SwishPreferences = SwishPreferences(ServiceLocator.getSharedPreferences())
    }
}
