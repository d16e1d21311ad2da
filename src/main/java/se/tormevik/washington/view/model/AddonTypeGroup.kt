package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.ticket.AddonType

/**
 * The add-ons of one [type] that can be bought to a ticket, shown as one card of the add-on list:
 * its [addonItems] (one row each), or, when [infoText] is set, only that text. [title] and
 * [addonNames] name the group and its add-ons.
 */
data class AddonTypeGroup(
    val type: AddonType,
    val addonItems: List<AddonItem>,
    val title: String?,
    val addonNames: List<String>,
    private val infoText: String? = null,
    private val description: String? = null
) : Serializable {
    fun infoText(): String? = infoText

    fun description(): String? = description
}
