package se.tormevik.washington.ticket

import se.tormevik.washington.view.model.InfoObjectViewModel

/**
 * The catalogue of ticket products as the wallet reads it: per offer whether it is an enabled
 * (lendable) pass and the colours of its campaign icon in the light and dark themes. The offers are
 * those the backend's campaign cards sell ([campaignCards]), their icon colour the card's text colour.
 * No answer of the backend tells whether an offer is a lendable pass, so none counts as one.
 */
class ProductCatalog(private val campaignCards: () -> List<InfoObjectViewModel> = { emptyList() }) {

    val entries: List<Entry>
        get() = campaignCards().map { card ->
            Entry(card.actionParameterId, false, card.textColor.ifEmpty { null }, card.textColor.ifEmpty { null })
        }

    class Entry(
        val offerId: String?,
        val isEnabled: Boolean,
        val lightIconColor: String?,
        val darkIconColor: String?
    )
}
