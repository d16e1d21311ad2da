package model

/**
 * The signed-in account as the app keeps it: who it is and its session, whose nonce a
 * ValidateMyAccountToken push names to end the session.
 */
class Account(
    val travellerId: String? = null,
    val username: String? = null,
    private val session: Session? = null
) {
    fun getSession(): Session? = session

    class Session(
        val token: String? = null,
        private val nonce: String? = null
    ) {
        fun getNonce(): String? = nonce
    }
}
