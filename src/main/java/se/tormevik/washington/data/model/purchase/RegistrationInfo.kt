package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * The registered mobile number kept with the active purchase: its registration id (-1 while none)
 * and the number (PurchaseDataProvider3.getRegistrationState reads both).
 */
open class RegistrationInfo(
    var id: Long = -1L,
    var number: String? = null
) : Serializable
