package se.tormevik.washington.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convert.VoucherMapper
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.vouchers.VoucherData
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.ResponseHandler

/**
 * Adds a voucher by its code (POST v1/Vouchers/{code}) and holds the result until it is reset.
 */
class VoucherViewModel : ViewModel() {

    private val voucherResultData = MutableLiveData<ApiResult<VoucherModel>?>()

    /** The result of the last add; null while nothing is pending. */
    val voucherResult: LiveData<ApiResult<VoucherModel>?> get() = voucherResultData

    /** How many vouchers were added here; a purchase screen that comes back reloads its vouchers when it changed. */
    var addedVouchers = 0
        private set

    /**
     * Sends [code] to the backend. [originId] is the destination that asked (the add-voucher
     * dialog).
     */
    fun addVoucher(code: String, originId: Int) {
        viewModelScope.launch {
            val result = ResponseHandler().handle(this) {
                ServiceLocator.resourceApi().get()
                    .postVoucher(code, ServiceLocator.getPreferences().getAccountToken(), mapOf("code" to code))
            }
            val item = result.data?.voucher
            if (item != null) {
                addedVouchers++
                // The added voucher is among the user's vouchers whose expiry is noticed.
                VoucherData.fetch { scheduleVoucherExpiryNotice(ServiceLocator.context, it) }
            }
            voucherResultData.value = when {
                item != null -> ApiResult.success(VoucherModel(VoucherMapper().convertSingle(item, false), code))
                result.isSuccess() -> ApiResult.executionError()
                // Error results carry no data, so nothing is converted.
                else -> result.map { throw IllegalStateException("No voucher for $originId") }
            }
        }
    }

    /** Clears the held result when [clear] is true, so a reopened dialog starts empty. */
    fun resetVoucherState(clear: Boolean) {
        if (clear) voucherResultData.value = null
    }
}
