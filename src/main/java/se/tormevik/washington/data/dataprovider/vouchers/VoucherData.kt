package se.tormevik.washington.data.dataprovider.vouchers

import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.vouchers.VoucherDataItem
import se.tormevik.washington.injection.ServiceLocator

/**
 * The signed-in user's vouchers as the backend lists them (v1/MyAccount/{travellerId}/Vouchers).
 */
class VoucherData(val vouchers: List<VoucherDataItem>) {

    /** The vouchers' ids (id and Luhn check digit). */
    fun getVoucherIds(): List<String> = vouchers.map { it.id + it.luhn.orEmpty() }

    fun interface Callback {
        fun onResult(result: VoucherData)
    }

    companion object {
        private const val TAG = "VoucherData"

        /**
         * Fetches the vouchers in the background; signed out, or when the backend does not
         * answer, the list is empty.
         */
        @JvmStatic
        fun fetch(callback: Callback) {
            ServiceLocator.getAppScope().launch {
                val travellerId = ServiceLocator.accountSettings().accountId()
                val vouchers = if (travellerId == null) {
                    emptyList()
                } else {
                    try {
                        val response = ServiceLocator.resourceApi().get()
                            .getMyAccountVouchers(travellerId, ServiceLocator.getPreferences().getAccountToken())
                        response.body()?.vouchers.orEmpty()
                    } catch (e: Exception) {
                        Logger.warning(TAG, "Vouchers could not be fetched: $e")
                        emptyList()
                    }
                }
                callback.onResult(VoucherData(vouchers))
            }
        }
    }
}
