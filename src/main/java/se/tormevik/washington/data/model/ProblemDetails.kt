package se.tormevik.washington.data.model

import java.io.Serializable

/** An RFC 7807 problem description the backend sends instead of data. */
data class ProblemDetails(
    val type: String? = null,
    val title: String? = null,
    val status: Int? = null,
    val detail: String? = null,
    val instance: String? = null
) : Serializable
