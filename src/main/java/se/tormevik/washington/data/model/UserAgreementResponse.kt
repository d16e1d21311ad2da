package se.tormevik.washington.data.model

/** The terms of use (v2/UserAgreement): version, title and text. */
data class UserAgreementResponse(
    val version: String? = null,
    val title: String? = null,
    val text: String? = null
) : BaseModel()
