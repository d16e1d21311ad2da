package model

/**
 * The backend's answer to a sign-in (v1/MyAccount/Login) or a verified e-mail link: the account
 * token that later requests carry, the session (its nonce is what a ValidateMyAccountToken push
 * names) and the account's own data.
 */
data class LoginDataModel(
    val token: String? = null,
    val myAccountToken: String? = null,
    val session: LoginSession? = null,
    val account: AccountInformation? = null
) {
    /** The token to send as myAccountToken. */
    val accountToken: String? get() = myAccountToken ?: token ?: session?.token
}

data class LoginSession(
    val token: String? = null,
    val nonce: String? = null,
    val username: String? = null,
    val travellerId: String? = null
)

data class AccountInformation(
    val travellerId: String? = null,
    val name: String? = null,
    val username: String? = null,
    val phoneNumber: String? = null
)
