package se.tormevik.washington.vouchers

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.vouchers.VoucherData
import se.tormevik.washington.data.dataprovider.vouchers.validUntil

private const val WORK_NAME = "VoucherExpiryNotificationWorker"
private val NOTICE_MILLIS = TimeUnit.DAYS.toMillis(1)

/**
 * Schedules the notice of the user's vouchers (as fetched or after one is added) that expire first:
 * a day before they expire, [VoucherExpiryNotificationWorker] checks they are still held and then
 * notifies. Each schedule replaces the one before; without a held voucher, none is left. Nothing
 * fetched (signed out) changes nothing.
 */
fun scheduleVoucherExpiryNotice(context: Context, data: VoucherData) {
    if (data.vouchers.isEmpty()) return
    val held = data.heldVouchers().mapNotNull { item ->
        item.validUntil()?.let { (item.id + item.luhn.orEmpty()) to it.toEpochMilli() }
    }
    val workManager = WorkManager.getInstance(context)
    val first = held.minOfOrNull { it.second } ?: return run { workManager.cancelUniqueWork(WORK_NAME) }
    val request = OneTimeWorkRequestBuilder<VoucherExpiryNotificationWorker>()
        .setInitialDelay((first - NOTICE_MILLIS - TimeProvider.getInstance().now().time).coerceAtLeast(0), TimeUnit.MILLISECONDS)
        .setInputData(Data.Builder().putStringArray(VoucherExpiryNotificationWorker.VOUCHER_IDS_KEY,
            held.filter { it.second == first }.map { it.first }.toTypedArray()).build())
        .build()
    workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
}
