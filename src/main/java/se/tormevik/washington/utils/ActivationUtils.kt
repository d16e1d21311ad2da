package se.tormevik.washington.utils

import se.tormevik.washington.CaseInsensitiveId

/** Öresund tickets: how the crossing is made and in which direction the ticket is activated. */
object ActivationUtils {

    /** How the crossing is made. */
    enum class ActivationMode { UNDEFINED, BRIDGE, FERRY }

    /** The direction of travel a ticket is activated for. */
    enum class ActivationType { NONE, TO_DENMARK, TO_SWEDEN }

    private const val TOWARDS_DENMARK = "TowardsDenmark"
    private const val TOWARDS_SWEDEN = "TowardsSweden"

    /** The activation direction for a journey direction from the backend ("TowardsDenmark"/"TowardsSweden"). */
    @JvmStatic
    fun activationTypeFor(direction: String?): ActivationType = when {
        TOWARDS_DENMARK.equals(direction, ignoreCase = true) -> ActivationType.TO_DENMARK
        TOWARDS_SWEDEN.equals(direction, ignoreCase = true) -> ActivationType.TO_SWEDEN
        else -> ActivationType.NONE
    }

    /** The id without surrounding white space, as the price models hold it. */
    @JvmStatic
    fun normalizeId(id: CaseInsensitiveId): CaseInsensitiveId = CaseInsensitiveId(id.value.trim())
}
