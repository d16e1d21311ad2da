package se.tormevik.washington.data.model

/** A surcharge on a value: what it is for and its amount as the backend writes it. */
data class Surcharge2(
    val description: String = "",
    val value: String = ""
)
