package se.tormevik.washington.data.model

import java.math.BigDecimal

/** The add-ons that can be bought to a ticket (v1/Ticket/{id}/Addons). */
data class AddonsResponse(
    val addons: List<Entry>? = null
) : BaseModel() {

    /**
     * One add-on on offer: its id, name, kind and price, the VAT in the price, its group discount (if
     * any) and the zones it is valid in (a city-zone add-on's city zones).
     */
    data class Entry(
        val id: String? = null,
        val name: String? = null,
        val kind: String? = null,
        val price: BigDecimal? = null,
        val vat: BigDecimal? = null,
        val groupDiscount: GroupDiscountTerms? = null,
        val zones: List<String>? = null
    )

    /** Bought [minCount] or more times in one purchase, the add-on costs [amount] less each ([vat] of it VAT). */
    data class GroupDiscountTerms(
        val minCount: Int = 0,
        val amount: BigDecimal? = null,
        val vat: BigDecimal? = null
    )
}
