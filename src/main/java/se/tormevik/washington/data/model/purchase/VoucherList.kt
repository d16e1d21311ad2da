package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseModel

/** The municipalities' voucher offers (v1/TicketOffer/Municipality): each with its value. */
data class VoucherList(
    val vouchers: List<Entry> = emptyList()
) : BaseModel(), Serializable {

    data class Entry(
        val id: String? = null,
        val name: String? = null,
        val voucherValue: Double? = null
    ) : Serializable
}
