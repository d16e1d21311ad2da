/*
 * Builds the account form in code: a toolbar, a details text, a name field prefilled with the
 * account's title, and a save button. Saving copies the account with the trimmed name as
 * displayLabel. It replaces any stored account with the same account number in
 * OrganizationPaymentAccountsStore, asks the registry to refresh the organization accounts, then
 * pops back.
 */
package se.tormevik.washington.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.DataProviderRegistry
import se.tormevik.washington.data.dataprovider.OrganizationPaymentAccountsStore
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.popBackStack
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

/**
 * An organization payment account (destination organizationPaymentAccountFormFragment, arguments
 * accountModel, purchaseType, bobManifest, bobTitle, bobDescription): its company and the texts it
 * was opened with, and the name it is shown by, which is saved to the stored accounts.
 */
class OrganizationPaymentAccountFormFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val account = args.getSerializable("accountModel") as OrganizationPaymentAccountViewModel
        val toolbar = Toolbar(context).apply { setTitle(R.string.organization_payment_account) }
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon = true)
        val details = TextView(context).apply {
            // Absent texts are dropped; with only a subtitle the details are that one line, and
            // with none the text is empty.
            text = listOfNotNull(account.subtitle, args.getString("bobTitle"), args.getString("bobDescription")).joinToString("\n")
        }
        val name = EditText(context).apply {
            id = R.id.organizationAccountName
            setText(account.title)
        }
        val save = Button(context).apply {
            id = R.id.organizationAccountSave
            setText(R.string.organization_payment_account_save)
            setOnClickListener {
                val saved = account.copy(displayLabel = name.text.toString().trim())
                OrganizationPaymentAccountsStore.instance.run {
                    // Filtering and re-adding moves the saved account to the list's end, and adds
                    // it if no stored account matched.
                    accounts = accounts.filter { it.accountNumber != account.accountNumber } + saved
                }
                DataProviderRegistry.getInstance().refreshOrganizationPaymentAccounts()
                popBackStack()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Views are added in this order, top to bottom.
            listOf(toolbar, details, name, save).forEach(::addView)
        }
    }
}
