package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * An add-on offered for a ticket in the add-on list: its id, localized names, its validity
 * (duration), how many can be added, the ids of the add-ons it is sold with, and whether its price
 * is fixed.
 */
data class AddonItem(
    val id: String,
    private val names: Map<String, String>,
    private val validity: StopDisruption?,
    private val quantity: Int,
    private val relatedIds: List<String> = emptyList(),
    val isFixedPrice: Boolean = false
) : Serializable {
    fun names(): Map<String, String> = names
    fun validity(): StopDisruption? = validity
    fun quantity(): Int = quantity
    fun relatedIds(): List<String> = relatedIds
}
