package se.tormevik.washington.account

/** Where the user is in changing a password; DEFAULT until a reset starts. */
enum class PasswordStatus {
    DEFAULT
}
