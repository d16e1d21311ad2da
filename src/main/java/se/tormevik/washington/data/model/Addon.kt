package se.tormevik.washington.data.model

import java.io.Serializable

/** An add-on asked for with a participant's product manifest. */
data class Addon(
    val addonId: String? = null,
    val count: Int = 0
) : Serializable
