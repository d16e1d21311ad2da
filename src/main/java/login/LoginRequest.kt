package login

/** The body of a sign-in with user name (e-mail) and password (ResourceApi.login). */
data class LoginRequest(val username: String, val password: String)
