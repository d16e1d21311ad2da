/*
 * Keeps PayEx settings in SharedPreferences: two on/off flags for the payment and invoice types,
 * and a user token. Each flag is stored as a JSON boolean string and reads as true until it has
 * been written. The token is stored as a plain string, and clearing it removes the key. A lazily
 * created shared instance uses the preferences from ServiceLocator.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import se.tormevik.washington.DataProvider
import se.tormevik.washington.injection.ServiceLocator

class PayExSettingsStore(
    private val prefs: SharedPreferences
) : DataProvider {
    override fun self(): DataProvider {
        return this
    }

    /**
     * An unset key counts as enabled. The stored string "false" gives false and "true" gives true,
     * so the type stays on until setPaymentEnabled(false) is called.
     */
    fun isPaymentEnabled(): Boolean {
        val s: String? = prefs.getString(KEY_PAYEX_PAYMENT_ENABLED, null)

        var default = false
        if (s == null) {
            default = true
        } else {
            // Gson parses the JSON literal written by setPaymentEnabled back into a Boolean.
            val value: Boolean = Gson().fromJson(s, Boolean::class.java)
            default = value
        }

        return default

    }

    fun setPaymentEnabled(isEnabled: Boolean) {
        val json = Gson().toJson(isEnabled)

        prefs.edit { putString(KEY_PAYEX_PAYMENT_ENABLED, json).apply() }
    }

    /**
     * This uses the same rule as isPaymentEnabled under its own key: an unset key gives true, and
     * any stored value is parsed by Gson.
     */
    fun isInvoiceEnabled(): Boolean {
        val s: String? = prefs.getString(KEY_PAYEX_INVOICE_ENABLED, null)

        var default = false
        if (s == null) {
            default = true
        } else {
            val value: Boolean = Gson().fromJson(s, Boolean::class.java)
            default = value
        }

        return default
    }

    fun setInvoiceEnabled(isEnabled: Boolean) {
        val json = Gson().toJson(isEnabled)

        prefs.edit { putString(KEY_PAYEX_INVOICE_ENABLED, json).apply() }
    }

    /**
     * Assigning null or an empty string removes the key, so the getter then returns null. Any
     * other value is stored as it is.
     */
    var userToken: String?
        get() = prefs.getString(KEY_USER_TOKEN, null)
        set(value) {
            if (value.isNullOrEmpty()) {
                prefs.edit {
                    remove(KEY_USER_TOKEN)
                }
            } else {
                prefs.edit {
                    putString(KEY_USER_TOKEN, value)
                }
            }
        }

    companion object {
        private const val KEY_USER_TOKEN = "payExUserToken"
        private const val KEY_PAYEX_PAYMENT_ENABLED = "PayExPaymentTypeEnabled"
        private const val KEY_PAYEX_INVOICE_ENABLED = "PayExInvoicePaymentTypeEnabled"

        /**
         * The store is built on the first access to instance and shared from then on.
         */
        private val instanceLazy: Lazy<PayExSettingsStore> =
            lazy<PayExSettingsStore> {
                createInstance()
            }

        val instance: PayExSettingsStore
            get() = instanceLazy.value

        private fun createInstance(): PayExSettingsStore {
            return PayExSettingsStore(
                ServiceLocator.sharedPreferences()
            )
        }
    }
}
