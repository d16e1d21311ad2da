/*
 * Handles the outcome of one purchase verification attempt and turns it into app state,
 * notifications and broadcasts. Each callback counts down the shared latch once, so a thread
 * waiting on it can continue. CREATED and SUCCESS results become tickets that are stored,
 * announced and recorded as the last purchase outcome, and then the session's jobs are cleared.
 * FAILED records the server's error. Pending statuses and failed calls queue a new attempt. The
 * constructor values are kept only so that reschedule can pass them on to the next job.
 */
package se.tormevik.washington.status

import android.content.Intent
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import java.util.concurrent.CountDownLatch
import resources.Strings
import se.tormevik.utilities.Logger
import se.tormevik.washington.NotificationPermission
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.model.BoBBundleResponse2
import se.tormevik.washington.data.model.PurchaseError
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketConverter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.ErrorCode
import verification.model.VerifyPurchaseModel
import verification.model.VerifyStatusModel
import voucher.VoucherRequest

/**
 * Used to listen to the result of verification calls.
 */
@StabilityInferred(parameters = 0)
class PurchaseVerificationCallback(
    private val jobType: VerificationJob.JobType,
    private val sessionId: String?,
    private val attempts: Int,
    private val interval: Long,
    private val purchaseId: String?,
    private val ticketId: String?,
    private val checkOnly: Boolean,
    private val multiPurchase: Boolean,
    private val forceRefresh: Boolean,
    private val latch: CountDownLatch,
    private val paymentTypes: List<PaymentConfig>
) : VerificationListener<VerifyPurchaseModel> {

    /**
     * Releases the latch without rescheduling, so verification for this job stops here, then sends
     * a broadcast whose Intent carries only the "UserLoggedOut" action.
     */
    override fun onUserLoggedOut() {
        Logger.debug(TAG, "onUserLoggedOut")
        latch.countDown()

        val intent = Intent()
        intent.action = "UserLoggedOut"
        ServiceLocator.context.sendBroadcast(intent)
    }

    override fun onVerificationFailed(error: ErrorBody?) {
        Logger.debug(TAG, "onVerificationFailed: ${if (error != null) "${error.title} : ${error.detail}" else "null"}")
        // A null error, or one whose code maps to PURCHASE_STATUS_UNKNOWN, is logged as a network
        // error. Any other code is logged twice, once through the debug TAG log and once as a
        // warning. For example, a null error goes to the else branch, and both paths reschedule.
        if (error != null && ErrorCode.fromValue(error.code) != ErrorCode.PURCHASE_STATUS_UNKNOWN) {
            Logger.error(
                TAG,
                "Something went wrong when calling verification for job type: " +
                        "$jobType. Error: ${error.title} - ${error.detail}"
            )

            Logger.instance().warning(
                "Något gick fel med verifieringen av: '$jobType'. Error: ${error.title} - ${error.detail}"
            )
        } else {
            Logger.error(TAG, "Network error, retrying at the next interval.")
        }
        // The next attempt is scheduled before the latch is released, so a waiting caller resumes
        // only after the follow-up job has been queued.
        reschedule()
        latch.countDown()
    }

    /**
     * The voucher from result.bundle is applied before the status is looked at, so it runs for
     * every status, including FAILED and pending ones.
     */
    override fun onVerificationFinished(result: VerifyPurchaseModel) {
        Logger.debug(TAG, "onVerificationFinished")

        ServiceLocator.travelDataProvider.applyVoucher(VoucherRequest(result.bundle))

        Logger.debug(TAG, "Newer or expected result, acting on it")
        when (result.status) {
            VerifyStatusModel.VerifyStatus.CREATED -> {
                Logger.debug(TAG, "Purchase successful for job type: $jobType, creating/updating ticket")
                // If ticketData is null, CREATED does nothing further. The job is neither cleared
                // nor rescheduled, and only the final countDown runs.
                result.ticketData?.let { ticketData ->
                    val ticket = TicketConverter().convert(ticketData)
                    val isLoggedIn = AccountSessionUtils.isLoggedIn()

                    // Ignore the verification attempt if we're logged in as the wrong user
                    if ((isLoggedIn && ticket.isSameTraveller) || (!isLoggedIn && TextUtils.isEmpty(ticket.travellerId))) {
                        TicketManager.getInstance().addTicket(ticket)

                        // Send notification
                        if (ServiceLocator.notificationService.isEnabled() && NotificationPermission.isGranted()) {
                            ServiceLocator.notificationService.showNotification(
                                ticket.id,
                                ServiceLocator.resources.getString(Strings.StringIds.verified_purchase_status_header_success),
                                ServiceLocator.resources.getString(if (!multiPurchase && !ticket.isXForY) {
                                    Strings.StringIds.verified_purchase_status_description_success
                                } else {
                                    Strings.StringIds.verified_purchase_status_description_success_multi_purchase
                                }),
                                VERIFY_PURCHASE_NOTIFICATION_NAME,
                                NOTIFICATION_ID
                            )
                        }

                        // Success is also stored through setLastPurchaseError, with the same
                        // header and description as the notification. The flag passed after
                        // multiPurchase is true only for ADD_ON jobs.
                        ServiceLocator.travelDataProvider.setLastPurchaseError(
                            PurchaseError(
                                ServiceLocator.resources.getString(Strings.StringIds.verified_purchase_status_header_success),
                                ServiceLocator.resources.getString(if (!multiPurchase && !ticket.isXForY) {
                                        Strings.StringIds.verified_purchase_status_description_success
                                    } else {
                                        Strings.StringIds.verified_purchase_status_description_success_multi_purchase
                                    }
                                ),
                                ticket.id,
                                multiPurchase,
                                jobType == VerificationJob.JobType.ADD_ON,
                                purchaseId
                            )
                        )

                        // Clear the job cache
                        ServiceLocator.verificationService.clearVerificationJobs(listOfNotNull(sessionId))

                        // Send broadcast so any subscribers will update
                        ServiceLocator.context.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))

                        // Only the CREATED branch calls VerificationNotifier. The SUCCESS branch
                        // below stops after the broadcast.
                        VerificationNotifier.show(ticket, multiPurchase)
                    }
                }
            }

            // SUCCESS builds the ticket from purchaseBundle instead of ticketData. This branch
            // runs no logged-in traveller check. If purchaseBundle is null, nothing happens apart
            // from the final countDown.
            VerifyStatusModel.VerifyStatus.SUCCESS -> {
                val purchaseBundle = result.purchaseBundle

                purchaseBundle?.let {
                    Logger.debug(TAG, "Purchase successful for job type: $jobType, creating/updating ticket")
                    // A missing ticketId becomes an empty string. The view model is built using
                    // the TicketManager's lastMtbSyncTime.
                    val ticket = BoBBundleResponse2(
                        purchaseBundle.bundle,
                        purchaseBundle.ticketId ?: ""
                    ).toTicketViewModel(
                        TicketManager.getInstance().lastMtbSyncTime
                    )
                    TicketManager.getInstance().addTicket(ticket)

                    // Send notification
                    if (ServiceLocator.notificationService.isEnabled() && NotificationPermission.isGranted()) {
                        ServiceLocator.notificationService.showNotification(
                            ticket.id,
                            ServiceLocator.resources.getString(Strings.StringIds.verified_purchase_status_header_success),
                            ServiceLocator.resources.getString(if (!multiPurchase && !ticket.isXForY) {
                                Strings.StringIds.verified_purchase_status_description_success
                            } else {
                                Strings.StringIds.verified_purchase_status_description_success_multi_purchase
                            }),
                            VERIFY_PURCHASE_NOTIFICATION_NAME,
                            NOTIFICATION_ID
                        )
                    }

                    ServiceLocator.travelDataProvider.setLastPurchaseError(
                        PurchaseError(
                            ServiceLocator.resources.getString(Strings.StringIds.verified_purchase_status_header_success),
                            ServiceLocator.resources.getString(if (!multiPurchase && !ticket.isXForY) {
                                    Strings.StringIds.verified_purchase_status_description_success
                                } else {
                                    Strings.StringIds.verified_purchase_status_description_success_multi_purchase
                                }
                            ),
                            ticket.id,
                            multiPurchase,
                            jobType == VerificationJob.JobType.ADD_ON,
                            purchaseId
                        )
                    )

                    // Clear the job cache
                    ServiceLocator.verificationService.clearVerificationJobs(listOfNotNull(sessionId))

                    // Send broadcast so any subscribers will update
                    ServiceLocator.context.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))
                }
            }

            // A final failure clears the cached jobs and is never rescheduled. The report is sent
            // before the error is stored and broadcast.
            VerifyStatusModel.VerifyStatus.FAILED -> {
                Logger.debug(TAG, "Purchase failed for job type: $jobType, triggering error for user")

                // Clear the job cache
                ServiceLocator.verificationService.clearVerificationJobs(listOfNotNull(sessionId))
                showVerificationError()

                // Stores the server's purchaseErrorData as the last purchase error for subscribers to
                // read after the broadcast.
                ServiceLocator.travelDataProvider.setLastPurchaseError(result.purchaseErrorData?.copy(purchaseId = purchaseId))

                // Send broadcast so any subscribers will update
                ServiceLocator.context.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))
            }

            // These three statuses mean the purchase is not settled yet, so a new attempt is
            // queued with attempts + 1. Any status not listed falls into the empty else branch and
            // only releases the latch.
            VerifyStatusModel.VerifyStatus.PENDING,
            VerifyStatusModel.VerifyStatus.IN_PROGRESS,
            VerifyStatusModel.VerifyStatus.INITIATED -> {
                Logger.debug(TAG, "Status still pending for job type: $jobType, checking again later...")
                reschedule()
            }

            else -> {

            }
        }

        // Reached after every status branch, so each call to onVerificationFinished counts the
        // latch down exactly once unless an earlier call throws.
        latch.countDown()
    }

    /**
     * Sends a report containing the session id and the app id from ServiceLocator.appInfo, so the
     * failed purchase can be traced afterwards.
     */
    private fun showVerificationError() {
        Logger.instance().report(
            "Verifiering av köp misslyckades, användaren ombeds köpa ny biljett. Verifiera att köpet verkligen misslyckades.",
            "Session-UUDI: \'${sessionId} \', appId: \'${ServiceLocator.appInfo.appId}\'."
        )
    }

    /**
     * Re-queues the same job with attempts + 1 and the same interval. No upper limit on attempts
     * is checked here. CHECK_PURCHASE forwards the checkOnly, multiPurchase and forceRefresh
     * flags. ADD_ON needs a ticketId and passes its arguments in a different order, with interval
     * before attempts.
     */
    private fun reschedule() {
        when (jobType) {
            VerificationJob.JobType.CHECK_PURCHASE -> {
                ServiceLocator.verificationService.scheduleCheck(
                    ServiceLocator.context, sessionId, attempts + 1,
                    interval, purchaseId, checkOnly, multiPurchase, forceRefresh, paymentTypes
                )
            }

            VerificationJob.JobType.ADD_ON -> {
                // With a null ticketId the add-on job is dropped: only an error is logged, and no
                // further attempt is queued.
                if (ticketId != null) {
                    ServiceLocator.verificationService.scheduleTicket(
                        ServiceLocator.context,
                        ticketId,
                        sessionId,
                        purchaseId,
                        interval,
                        attempts + 1, paymentTypes
                    )
                } else {
                    Logger.error(TAG, "Trying to reschedule add-on job without a ticket id")
                }
            }

            else -> {
                // Any other job type cannot be retried from here, so the job ends after this log
                // line.
                Logger.error(TAG, "Could not reschedule job, incorrect job type")
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = PurchaseVerificationCallback::class.java.simpleName

        /**
         * Both success branches pass this name and NOTIFICATION_ID to showNotification, so every
         * purchase notification uses the same name and the same ID, 3.
         */
        const val VERIFY_PURCHASE_NOTIFICATION_NAME = "verify_purchase_name"
        const val NOTIFICATION_ID = 3

        /**
         * Action of the broadcast sent after CREATED, SUCCESS and FAILED. Receivers can filter on
         * this constant and then read the last purchase error from travelDataProvider.
         */
        const val VERIFICATION_STATUS_ACTION = "se.tormevik.washington.status.VERIFICATION_STATUS"
    }
}
