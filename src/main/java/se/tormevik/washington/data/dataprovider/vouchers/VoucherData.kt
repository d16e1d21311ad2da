package se.tormevik.washington.data.dataprovider.vouchers

import java.net.HttpURLConnection
import java.time.Instant
import java.time.OffsetDateTime
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.vouchers.VoucherDataItem
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.ResponseHandler
import se.tormevik.washington.vouchers.VoucherStatus

/**
 * The signed-in user's vouchers as the backend lists them (v1/MyAccount/{travellerId}/Vouchers);
 * [error] is the failed answer when they could not be fetched (a user logged out when the backend
 * no longer takes the account's token).
 */
class VoucherData(val vouchers: List<VoucherDataItem>, val error: ApiResult<*>? = null) {

    /** The vouchers' ids (id and Luhn check digit). */
    fun getVoucherIds(): List<String> = vouchers.map { it.id + it.luhn.orEmpty() }

    /** The vouchers that still hold funds: used and expired ones hold none; any other state (e.g. "Active") is usable. */
    fun heldVouchers(): List<VoucherDataItem> = vouchers.filter { item ->
        VoucherStatus.fromValue(item.status).let { it != VoucherStatus.USED && it != VoucherStatus.EXPIRED }
    }

    fun interface Callback {
        fun onResult(result: VoucherData)
    }

    companion object {
        private const val TAG = "VoucherData"

        /**
         * Fetches the vouchers in the background; signed out the list is empty, and when the
         * backend does not answer with them it is empty with the [error].
         */
        @JvmStatic
        fun fetch(callback: Callback) {
            ServiceLocator.getAppScope().launch {
                val travellerId = ServiceLocator.accountSettings().accountId()
                if (travellerId == null) {
                    callback.onResult(VoucherData(emptyList()))
                    return@launch
                }
                val result = ResponseHandler().handle(this) {
                    ServiceLocator.resourceApi().get()
                        .getMyAccountVouchers(travellerId, ServiceLocator.getPreferences().getAccountToken())
                }
                if (result.isSuccess()) {
                    callback.onResult(VoucherData(result.data?.vouchers.orEmpty()))
                } else {
                    Logger.warning(TAG, "Vouchers could not be fetched: ${result.status}")
                    val loggedOut = (result as? ApiResult.GenericErrorResult)?.code == HttpURLConnection.HTTP_UNAUTHORIZED
                    callback.onResult(VoucherData(emptyList(), if (loggedOut) ApiResult.userLoggedOut<Unit>() else result))
                }
            }
        }
    }
}

/** When the voucher expires; null when the backend gives no (readable) date. */
fun VoucherDataItem.validUntil(): Instant? = validTo?.let { runCatching { OffsetDateTime.parse(it).toInstant() }.getOrNull() }
