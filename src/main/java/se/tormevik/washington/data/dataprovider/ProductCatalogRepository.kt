package se.tormevik.washington.data.dataprovider

import java.io.Serializable
import se.tormevik.washington.view.model.InfoObjectViewModel

/**
 * The campaigns of the product catalogue as the ticket configurator reads them: per campaign its
 * colours in the light and dark themes, its icon image and whether it carries the campaign flag.
 * Each of the backend's campaign cards that sells a ticket ([campaignCards]) is the campaign of that
 * product (its id is the product's), in the card's background and text colours, with the card's image id.
 */
class ProductCatalogRepository(private val campaignCards: () -> List<InfoObjectViewModel> = { emptyList() }) {

    val campaigns: List<Campaign>
        get() = campaignCards().map { card ->
            val background = card.backgroundColor.ifEmpty { null }
            val foreground = card.textColor.ifEmpty { null }
            Campaign(card.actionParameterId, background, background, foreground, foreground, card.imageId.takeIf { it != 0 }?.toString(), true)
        }

    data class Campaign(
        val campaignId: String?,
        val backgroundColor: String?,
        val darkBackgroundColor: String?,
        val foregroundColor: String?,
        val darkForegroundColor: String?,
        val imageId: String?,
        val campaignFlag: Boolean?
    ) : Serializable
}
