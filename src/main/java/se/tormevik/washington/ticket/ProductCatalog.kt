package se.tormevik.washington.ticket

/**
 * The catalogue of ticket products as the wallet reads it: per offer whether it is an enabled
 * (lendable) pass and the colours of its campaign icon in the light and dark themes. The backend
 * serves no product catalogue here, so it starts empty: no offer counts as an active pass and
 * campaign icons keep their default colour.
 */
class ProductCatalog(val entries: List<Entry> = emptyList()) {

    class Entry(
        val offerId: String?,
        val isEnabled: Boolean,
        val lightIconColor: String?,
        val darkIconColor: String?
    )
}
