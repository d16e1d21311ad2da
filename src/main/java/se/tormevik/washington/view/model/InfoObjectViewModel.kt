/*
 * Immutable view data for one info object: texts, colors, an activeFrom to activeTo date window,
 * an action with its parameter, sort order, version, image and a new flag.
 */
package se.tormevik.washington.view.model

import java.util.Date

data class InfoObjectViewModel(
    val id: Int,
    val type: String,
    val imageId: Int,
    val titleText: String,
    val detailedText: String,
    val backgroundColor: String,
    val activeFrom: Date,
    val activeTo: Date,
    val action: String,
    val actionParameterId: String,
    val order: Int,
    val version: Int,
    val textColor: String,
    val image: InfoImage,
    val isNew: Boolean,
)
