package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseModel

/**
 * The answer to a submitted number registration (POST v1/Registration): the registration's id, which
 * the code is later confirmed under, and the number in normalized form.
 */
class RegistrationSubmitResponse(
    @JvmField val id: Long = -1L,
    @JvmField val normalizedNumber: String? = null
) : BaseModel()
