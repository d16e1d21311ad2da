package se.tormevik.washington.numberregistration

/**
 * Why a mobile number (or receipt e-mail) is being registered, handed along as a navigation
 * argument: for its own sake, or to confirm the number during a password reset by SMS.
 */
enum class RegisterReason {
    NO_REASON, RESET_PASSWORD
}
