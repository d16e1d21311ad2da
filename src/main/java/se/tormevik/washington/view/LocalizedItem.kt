/*
 * Serializable item whose name is looked up in a map by the current language code, falling back to
 * an empty string when there is no entry.
 */
package se.tormevik.washington.view

import java.io.Serializable
import java.util.Date
import se.tormevik.washington.language.Language
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.StopDisruption

open class LocalizedItem(
    private val names: Map<String, String>,
    val type: AddonType,
    val disruption: StopDisruption?,
    val startDate: Date?,
    val endDate: Date?
) : Serializable {

    val name get() =  names[Language.getCurrentLanguage()] ?: ""

}
