package voucher

import se.tormevik.washington.data.model.PurchaseBundle
import se.tormevik.washington.language.Language

/**
 * The voucher a verified purchase leaves behind: the bundle it created, its id as the code, its
 * title in the app's language (or any title) as the description, and the bundle's traveller. No
 * bundle gives a voucher without an entry, which applyVoucher ignores.
 */
class VoucherRequest(bundle: PurchaseBundle?) : VoucherInfo(
    bundle?.let { Entry(it.bundle.bundleId, titleOf(it)) },
    bundle?.let { Traveller(it.bundle.travellerId) }
) {
    private companion object {
        fun titleOf(bundle: PurchaseBundle): String? {
            val titles = bundle.bundle.title ?: return null
            return titles[Language.currentKey()] ?: titles.values.firstOrNull()
        }
    }
}
