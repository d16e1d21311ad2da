package se.tormevik.washington.swish

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import se.tormevik.washington.swish.ticket.SwishWorker
import se.tormevik.washington.waitFor

/** Runs the queued Swish poll (SwishWorker) of the purchase, its delay and network constraint met, and waits for it to finish. */
fun runQueuedSwishPoll(context: Context, purchaseId: String) {
    val workManager = WorkManager.getInstance(context)
    var work: WorkInfo? = null
    waitFor("a queued Swish poll") {
        work = workManager.getWorkInfosByTag(SwishWorker.getWorkTag(purchaseId)).get().firstOrNull { it.state == WorkInfo.State.ENQUEUED }
        work != null
    }
    val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
    driver.setInitialDelayMet(work!!.id)
    driver.setAllConstraintsMet(work!!.id)
    waitFor("the Swish poll") { workManager.getWorkInfoById(work!!.id).get()!!.state.isFinished }
}
