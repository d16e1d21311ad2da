package se.tormevik.washington.data.model

/** The lines of a journey that a deviation subscription can follow. */
data class DeviationSubscriptionOptionsResponse(
    val options: List<Option>? = null
) : BaseModel() {

    data class Option(
        val lineId: String? = null,
        val name: String? = null
    )
}
