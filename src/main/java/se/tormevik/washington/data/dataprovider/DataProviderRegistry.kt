package se.tormevik.washington.data.dataprovider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

/**
 * The app's stored data that a push message can mark as changed: [refreshOrganizationPaymentAccounts]
 * (push action "OrganizationPaymentAccounts") reads the organisation payment accounts again from
 * their store and hands them to the screens that observe [organizationPaymentAccounts].
 */
class DataProviderRegistry private constructor() {

    private val organizationPaymentAccounts = MutableLiveData<List<OrganizationPaymentAccountViewModel>>()

    fun organizationPaymentAccounts(): LiveData<List<OrganizationPaymentAccountViewModel>> = organizationPaymentAccounts

    fun refreshOrganizationPaymentAccounts() {
        organizationPaymentAccounts.postValue(OrganizationPaymentAccountsStore.instance.accounts)
    }

    companion object {
        private val registry by lazy { DataProviderRegistry() }

        @JvmStatic
        fun getInstance(): DataProviderRegistry = registry
    }
}
