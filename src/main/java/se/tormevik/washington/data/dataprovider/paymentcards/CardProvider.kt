package se.tormevik.washington.data.dataprovider.paymentcards

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * The payment cards stored for card payments (PayEx / Swedbank Pay) and the one selected for the
 * next payment. Kept in the application's preferences, as JSON.
 */
class CardProvider(private val prefs: SharedPreferences) {

    private val gson = Gson()

    private class StoredCard(
        val cardId: String,
        val name: String,
        val maskedPan: String,
        val expiryDate: String,
        val enabled: Boolean
    )

    val cards: List<PaymentCardViewModel>
        get() = stored().map { PaymentCardViewModel(it.cardId, it.name, it.maskedPan, it.expiryDate, it.enabled) }

    val selectedCardId: String?
        get() = prefs.getString(KEY_SELECTED, null)

    fun addCard(card: PaymentCardViewModel) = save(cards.filter { it.cardId != card.cardId } + card)

    fun clearCards() = prefs.edit { remove(KEY_CARDS); remove(KEY_SELECTED) }

    fun selectCard(cardId: String) = prefs.edit { putString(KEY_SELECTED, cardId) }

    /**
     * Whether the card is offered when paying (the payment options' toggle).
     */
    fun updateCardSaved(card: PaymentCardViewModel, saved: Boolean) {
        card.enabled = saved
        save(cards.map { if (it.cardId == card.cardId) card else it })
    }

    fun renameCard(card: PaymentCardViewModel, name: String) {
        card.name = name
        save(cards.map { if (it.cardId == card.cardId) card else it })
    }

    fun removeCard(cardId: String) {
        save(cards.filter { it.cardId != cardId })
        if (selectedCardId == cardId) prefs.edit { remove(KEY_SELECTED) }
    }

    private fun stored(): List<StoredCard> =
        prefs.getString(KEY_CARDS, null)?.let {
            gson.fromJson<List<StoredCard>>(it, object : TypeToken<List<StoredCard>>() {}.type)
        } ?: emptyList()

    private fun save(cards: List<PaymentCardViewModel>) = prefs.edit {
        putString(KEY_CARDS, gson.toJson(cards.map { StoredCard(it.cardId, it.name, it.maskedPan, it.expiryDate, it.enabled) }))
    }

    companion object {
        private const val KEY_CARDS = "payment_cards"
        private const val KEY_SELECTED = "selected_payment_card"

        /** Over the preferences of the application now running (a new one starts with its own). */
        private val instance
            get() = CardProvider(ServiceLocator.application.getSharedPreferences("payment_cards", Context.MODE_PRIVATE))

        /**
         * Runs [block] with the card store.
         */
        @JvmStatic
        fun withInstance(block: (CardProvider) -> Unit) = block(instance)
    }
}
