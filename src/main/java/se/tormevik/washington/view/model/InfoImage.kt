package se.tormevik.washington.view.model

import java.io.Serializable

/** The image of a news or campaign item: where to load it from and its description. */
data class InfoImage(
    val url: String? = null,
    val contentDescription: String? = null
) : Serializable
