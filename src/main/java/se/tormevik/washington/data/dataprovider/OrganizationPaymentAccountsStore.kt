/*
 * Keeps a list of organization payment account view models in SharedPreferences as one JSON string
 * under a single key. Reading parses that JSON back into a list, and writing serializes and
 * replaces the whole list. A lazily created shared instance uses the preferences from
 * ServiceLocator.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import se.tormevik.washington.DataProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

class OrganizationPaymentAccountsStore(
    private val prefs: SharedPreferences
) : DataProvider {
    override fun self(): OrganizationPaymentAccountsStore {
        return this
    }

    /**
     * Every read parses the stored JSON again, and every write replaces the whole list. To add one
     * account, read the list, copy it with the new entry and assign it back.
     */
    var accounts: List<OrganizationPaymentAccountViewModel>
        get() {
            val s = prefs.getString(KEY_ACCOUNTS, null)
            if (s != null) {
                val array: Array<OrganizationPaymentAccountViewModel> = Gson().fromJson(
                    s,
                    Array<OrganizationPaymentAccountViewModel>::class.java
                )

                return array.toList()
            }
            // If nothing has been stored under the key yet, the result is an empty list, not null.
            return listOf<OrganizationPaymentAccountViewModel>()
        }
        set(value) {
            val json: String = Gson().toJson(value)

            prefs.edit { putString(KEY_ACCOUNTS, json).apply() }
        }

    companion object {
        private const val KEY_ACCOUNTS: String = "OrganizationPaymentAccounts"

        /**
         * The store is built on the first access to instance. Kotlin's default lazy is
         * synchronized, so threads that race on that first access still share one store.
         */
        private val instanceLazy: Lazy<OrganizationPaymentAccountsStore> =
            lazy<OrganizationPaymentAccountsStore> {
                createInstance()
            }

        @JvmStatic
        val instance: OrganizationPaymentAccountsStore
            get() = instanceLazy.value

        private fun createInstance(): OrganizationPaymentAccountsStore {
            return OrganizationPaymentAccountsStore(
                ServiceLocator.sharedPreferences()
            )
        }
    }
}
