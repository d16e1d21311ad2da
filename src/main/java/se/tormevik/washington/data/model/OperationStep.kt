package se.tormevik.washington.data.model

/** One step of a batch of operations: its name and the JSON payload it sends. */
data class OperationStep(
    val operation: String = "",
    val payload: String? = null
)
