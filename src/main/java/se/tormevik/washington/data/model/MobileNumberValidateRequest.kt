package se.tormevik.washington.data.model

/** A mobile number to check before it is used. */
data class MobileNumberValidateRequest(val mobileNumber: String)

/** Whether the number is valid, and its normalized form when it is. */
data class MobileNumberValidateResponse(
    val valid: Boolean = false,
    val normalizedNumber: String? = null
) : BaseModel()
