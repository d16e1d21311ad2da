package login

/**
 * The body of a sign-in with user name (e-mail) and password (ResourceApi.login) from the device
 * [deviceId]: a session that this device already holds is not one on another device.
 */
data class LoginRequest(val username: String, val password: String, val deviceId: String?)
