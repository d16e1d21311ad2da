package voucher

import java.io.Serializable

/**
 * The voucher the app keeps for the current purchase (TravelDataProvider.setVoucher/applyVoucher):
 * its entry (the code and the text shown for it) and the traveller it belongs to. A voucher
 * without an entry is not applied.
 */
open class VoucherInfo(
    var entry: Entry? = null,
    var traveller: Traveller? = null
) : Serializable {

    data class Entry(
        var code: String? = null,
        var description: String? = null
    ) : Serializable

    data class Traveller(
        val id: String? = null
    ) : Serializable
}
