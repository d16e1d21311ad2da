package se.tormevik.washington.data.model

/** An image uploaded by the signed-in user (base64 data and its MIME type). */
data class ImageRequest(
    val data: String,
    val contentType: String? = null
)

/** The id the backend stored an uploaded image under. */
data class ImageResponse(
    val imageId: String? = null
) : BaseModel()
