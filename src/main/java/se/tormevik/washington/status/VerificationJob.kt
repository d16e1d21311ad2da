package se.tormevik.washington.status

/**
 * A scheduled check of a purchase at the backend: a ticket purchase, or an add-on bought for a
 * ticket.
 */
class VerificationJob(
    val jobType: JobType,
    val sessionId: String?,
    val attempts: Int,
    val interval: Long
) {
    enum class JobType {
        CHECK_PURCHASE,
        ADD_ON
    }
}
