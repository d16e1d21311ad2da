package se.tormevik.utilities.net

import com.google.gson.annotations.SerializedName

/** One message of a server error: a short text and its details. */
data class ErrorMessageDataModel(
    @SerializedName("message") val message: String?,
    @SerializedName("messageDetails") val messageDetails: String?
)
