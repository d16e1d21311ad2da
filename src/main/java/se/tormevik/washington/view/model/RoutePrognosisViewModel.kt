/*
 * Holds one route prognosis row for the view, sorted by its first version's date, with its tag and
 * a flat search string.
 */
package se.tormevik.washington.view.model

import androidx.annotation.DrawableRes
import se.tormevik.washington.inbox.TagSource

data class RoutePrognosisViewModel(
    val id: String,
    @get:DrawableRes val vehicleIconRes: Int,
    val color: Int,
    val iconColor: Int? = null,
    val vehicleName: String,
    val header: String,
    val deviationSubscriptionId: Int,
    val prio: Int,
    val isNew: Boolean,
    @get:JvmName("tagValue") val tag: String,
    val versions: List<RouteVersion>,
) : Comparable<RoutePrognosisViewModel>, TagSource {

    override fun getTag(): String = tag

    override fun compareTo(other: RoutePrognosisViewModel): Int {
        val left = versions.firstOrNull()?.date
        val right = other.versions.firstOrNull()?.date

        return when {
            left == null && right == null -> 0
            // A model with no first date sorts before one that has a date, so an empty versions
            // list gives -1 against a dated model.
            left == null -> -1
            right == null -> 1
            else -> left.compareTo(right)
        }
    }

    /**
     * Joins header, vehicle name, then each version's label and description, each followed by a
     * space; trim drops the trailing space, so "H", "V" and one version "L", "D" yield "H V L D".
     */
    fun buildSearchText(): String {
        return buildString {
            append(header)
            append(" ")
            append(vehicleName)
            append(" ")
            versions.forEach { version ->
                append(version.label)
                append(" ")
                append(version.description)
                append(" ")
            }
        }.trim()
    }
}
