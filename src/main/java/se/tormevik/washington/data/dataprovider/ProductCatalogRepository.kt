package se.tormevik.washington.data.dataprovider

import java.io.Serializable

/**
 * The campaigns of the product catalogue as the ticket configurator reads them: per campaign its
 * colours in the light and dark themes, its icon image and whether it carries the campaign flag.
 * The backend serves no campaign catalogue here, so it starts empty: ticket types show the default
 * colours and icon.
 */
class ProductCatalogRepository(val campaigns: List<Campaign> = emptyList()) {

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
