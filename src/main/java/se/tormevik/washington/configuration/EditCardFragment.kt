/*
 * Builds the card edit screen in code, with no layout file: a toolbar, a line with the masked
 * number and expiry date, a name field prefilled with the stored name, and save and remove
 * buttons. Both buttons hand their change to CardProvider and pop back right away, so the screen
 * closes without waiting for the provider.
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
import se.tormevik.washington.PaymentCardArgs
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.popBackStack

/**
 * A stored payment card (destination edit_card_navigation, reached from the payment options'
 * edit button): its masked number and expiry date, its name, which can be changed, and removal of
 * the card.
 */
class EditCardFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The card comes from the navigation arguments; requireArguments throws if none were
        // passed.
        val card = PaymentCardArgs.fromBundle(requireArguments()).card
        val toolbar = Toolbar(context).apply { setTitle(R.string.edit_card_title) }
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon = true)
        val details = TextView(context).apply {
            // edit_card_details gets the masked number first and the expiry date second.
            text = getString(R.string.edit_card_details, card.maskedPan, card.expiryDate)
        }
        val name = EditText(context).apply {
            // Fixed ids let the view system save and restore the typed name when the screen is
            // recreated.
            id = R.id.editCardName
            setText(card.name)
            setHint(R.string.edit_card_name_hint)
        }
        val save = Button(context).apply {
            id = R.id.editCardSave
            setText(R.string.edit_card_save)
            setOnClickListener {
                // The name is trimmed, so a name of only spaces is sent as an empty name.
                CardProvider.withInstance { it.renameCard(card, name.text.toString().trim()) }
                popBackStack()
            }
        }
        val remove = Button(context).apply {
            id = R.id.editCardRemove
            setText(R.string.edit_card_remove)
            setOnClickListener {
                CardProvider.withInstance { it.removeCard(card.cardId) }
                popBackStack()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(details)
            addView(name)
            addView(save)
            addView(remove)
        }
    }
}
