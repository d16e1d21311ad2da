package se.tormevik.washington.data.model

/** The answer of an update of the app's registration parameters (PUT v1/Application). */
data class ApplicationUpdateResponse(
    val appId: String? = null,
    val updated: Boolean = false
) : BaseModel()
