package se.tormevik.washington.data.model.purchase

import java.util.UUID

object PurchaseUtils {

    /** A new id for a purchase session: a random UUID, without its dashes when [compact]. */
    @JvmStatic
    fun createSessionId(compact: Boolean): String =
        UUID.randomUUID().toString().let { if (compact) it.replace("-", "") else it }
}
