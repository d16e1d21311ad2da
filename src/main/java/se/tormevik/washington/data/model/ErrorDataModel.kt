package se.tormevik.washington.data.model

import se.tormevik.utilities.net.ErrorMessageDataModel

/**
 * The raw message fields are private; read them through errorMessages.
 */
data class ErrorDataModel(
    private val message: String?,
    private val messageDetails: String?,
    val code: String? = null,
    val recoverable: Boolean,
    val displayHint: String?,
    private val messages: List<ErrorMessageDataModel>?
) {

    // Without a message list, a single entry is built from message and messageDetails (if any is set).
    val errorMessages: List<ErrorMessageDataModel>
        get() = messages ?: listOfNotNull(
            if (message == null && messageDetails == null) null else ErrorMessageDataModel(
                message,
                messageDetails
            )
        )

    /**
     * Null when there are no messages, e.g. all three sources null.
     */
    val firstMessage: String?
        get() = errorMessages.firstOrNull()?.message

    /**
     * Details come from the same first entry as firstMessage.
     */
    val firstMessageDetails: String?
        get() = errorMessages.firstOrNull()?.messageDetails
}
