/*
 * Maps each organization payment account to a view model, in the same order, copying account id,
 * traveller token and company name.
 */
package app.convert

import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchase.OrganizationPaymentAccountDataModel
import se.tormevik.washington.data.model.purchase.PaymentAccounts
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

internal class PaymentAccountConverter : Converter<PaymentAccounts, List<OrganizationPaymentAccountViewModel>> {
    override fun convert(dataModel: PaymentAccounts): List<OrganizationPaymentAccountViewModel> {

        val paymentAccountViewModels = mutableListOf<OrganizationPaymentAccountViewModel>()
        // When an account has no display name, a label from the app's string resources is used, so
        // the service locator's app context must be available.
        dataModel.accounts.forEach { account: OrganizationPaymentAccountDataModel ->
            paymentAccountViewModels.add(OrganizationPaymentAccountViewModel(
                    accountNumber = account.accountId,
                    travellerTokenValue = account.travellerToken,
                    companyLabel = account.companyName,
                    displayLabel = account.displayName
                            ?: ServiceLocator.appContext().getString(R.string.organization_payment_account)
            ))
        }
        return paymentAccountViewModels
    }

}
