package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * One traveller row of a ticket summary: how many of a traveller type travel ([count]) and the
 * type's [name].
 */
data class Traveler(val name: String, val count: Int) : Serializable {
    /** The count as it stands before the name, e.g. "2" in "2 Adult". */
    fun countLabel(): String = count.toString()
}
