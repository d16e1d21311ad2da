package se.tormevik.washington.inbox

/** The body of the follow/unfollow request of a deviation tag (sent as JSON). */
data class FollowUnfollowDeviationRequestBody(
    val follow: Boolean,
    val tag: String
) {
    companion object {
        @JvmStatic
        fun create(follow: Boolean, tag: String) = FollowUnfollowDeviationRequestBody(follow, tag)
    }
}
