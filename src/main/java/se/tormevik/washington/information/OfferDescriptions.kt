/*
 * Reads the offer-description setting and splits it at commas, treating a missing value as empty.
 */
package se.tormevik.washington.information

fun InformationService.getOfferDescriptions(): List<String> {
    val string: String = getString(StringKey.SHOW_DESCRIPTION_FOR_OFFERS) ?: ""
    return string.split(",")
}
