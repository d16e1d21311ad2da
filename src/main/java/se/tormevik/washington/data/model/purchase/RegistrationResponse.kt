package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseModel

/**
 * A mobile number registration as the backend holds it (v1/Registration): its id, the number in
 * normalized form, whether its code was confirmed and, once it is, the id of the confirmed user data.
 */
class RegistrationResponse(
    @JvmField val id: Long = -1L,
    @JvmField val normalizedNumber: String? = null,
    @JvmField val confirmed: Boolean = false,
    @JvmField val confirmedUserDataId: String? = null
) : BaseModel()
