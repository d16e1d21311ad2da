/*
 * On an "OrganizationPaymentAccounts" push, asks the shared DataProviderRegistry to refresh
 * organization payment accounts; the context and payload are not used.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.washington.data.dataprovider.DataProviderRegistry

class OrganizationPaymentAccountsHandler : PushHandler() {
    override fun getActionName(): String {
        return "OrganizationPaymentAccounts"
    }

    override fun handle(context: Context, action: String, data: String?) {
        DataProviderRegistry.getInstance().refreshOrganizationPaymentAccounts();
    }
}
