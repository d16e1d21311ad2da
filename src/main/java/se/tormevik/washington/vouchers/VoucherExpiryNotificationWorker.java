/*
 * Background work that shows at most one voucher-expiry notification per calendar day. doWork
 * first checks the stored time of the last such notification. With no account token in the input,
 * it fetches voucher data asynchronously and blocks on a latch until the callback decides whether
 * any input voucher id is among the fetched ones. With a token, it notifies without fetching, but
 * only if the token matches the stored account token. showExpiryNotification records the current
 * time, and the daily check reads that time on later runs.
 */
package se.tormevik.washington.vouchers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.Utils;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.R;
import se.tormevik.washington.TimeProvider;
import se.tormevik.washington.data.dataprovider.vouchers.VoucherData;
import se.tormevik.washington.injection.ServiceLocator;

public class VoucherExpiryNotificationWorker extends Worker
{
    private static final String TAG = "VoucherExpiryNotificationWorker";
    public static final String VOUCHER_IDS_KEY = "voucher_ids_key";
    public static final String ACCOUNT_TOKEN_KEY = "account_token_key";
    /**
     * This is the longest the worker waits for the fetch callback before the run ends as failure.
     */
    private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5);

    public VoucherExpiryNotificationWorker(@NonNull Context appContext, @NonNull WorkerParameters params)
    {
        super(appContext, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork()
    {
        // If a notification was already shown today, the run ends here as success, before any
        // input is read.
        if (DateUtils.isToday(new Date(ServiceLocator.getPreferences().getLastVoucherExpiryNotificationTime())))
        {
            return ListenableWorker.Result.success();
        }

        String tokenInput = getInputData().getString(ACCOUNT_TOKEN_KEY);
        boolean tokenMissing = Utils.isEmptyString(tokenInput);

        try
        {
            if (tokenMissing)
            {
                CountDownLatch latch = new CountDownLatch(1);
                // The callback decides whether to notify, shows the notification if needed and
                // then releases the latch while this thread waits.
                VoucherData.fetch((VoucherData result) ->
                        onVoucherDataReady(latch, result));
                // await returns false only when five minutes pass without countDown.
                if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS))
                {
                    return ListenableWorker.Result.failure();
                }
            }
            else if (tokenInput.equals(ServiceLocator.getPreferences().getAccountToken()))
            {
                // A token that matches the stored one notifies without checking voucher ids. A
                // non-matching token ends as success with no notification.
                showExpiryNotification();
            }
        }
        catch (InterruptedException e)
        {
            Logger.log(TAG, "Thread was interrupted");
            return ListenableWorker.Result.failure();
        }

        return ListenableWorker.Result.success();
    }

    /**
     * countDown comes last, so the worker resumes only after the notification decision has been
     * made.
     */
    private void onVoucherDataReady(CountDownLatch latch, VoucherData result)
    {
        if (containsExpiringVoucher(result.getVoucherIds(), getInputData().getStringArray(VOUCHER_IDS_KEY)))
        {
            showExpiryNotification();
        }
        latch.countDown();
    }

    /**
     * Returns true as soon as any id in the input array appears in the fetched list. For example,
     * list [a, b] with input [c, b] returns true at b. An empty or null list, or a null array,
     * gives false.
     */
    private boolean containsExpiringVoucher(List<String> voucherIds, String [] idSet)
    {
        if (!Utils.isEmptyList(voucherIds) && idSet != null)
        {
            for (String id : idSet)
            {
                if (voucherIds.contains(id))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private void showExpiryNotification()
    {
        String title = ServiceLocator.getAppContext().getString(R.string.vouchers_notification_expire_header);
        String description = ServiceLocator.getAppContext().getString(R.string.vouchers_notification_expires);
        ServiceLocator.getNotificationHelper().showNotification("vouchers_tag", title, description);
        // Storing the time after showing the notification is what makes the check at the top of
        // doWork skip later runs on the same day.
        ServiceLocator.getPreferences().setLastVoucherExpiryNotificationTime(TimeProvider.getInstance().now().getTime());
    }
}
