/*
 * Pairs the news items with the offer items behind accessor methods. hasNoItems is true only when
 * both lists are empty, and data-class equality compares both lists.
 */
package se.tormevik.washington.information

import se.tormevik.washington.view.model.InfoObjectViewModel

data class NewsAndCampaigns(private val news: List<InfoObjectViewModel>,
                            private val offers: List<InfoObjectViewModel>) {

    fun newsList(): List<InfoObjectViewModel> {
        return news
    }

    fun offersList(): List<InfoObjectViewModel> {
        return offers
    }

    fun hasNoItems(): Boolean {
        return news.isEmpty() && offers.isEmpty()
    }
}
