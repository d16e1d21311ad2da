package se.tormevik.washington.account

/** How the reset of a forgotten password reaches the user: a link by e-mail or a code by SMS. */
enum class ResetMethod {
    EMAIL, SMS
}
