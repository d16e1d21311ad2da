package se.tormevik.washington.settings

import android.content.Context
import model.Account
import se.tormevik.washington.account.SessionManager

/**
 * The user's own data kept on the device, as the code reaches it under two names
 * (getPreferences, userPreferences): the signed-in account, the receipt e-mail,
 * the push subjects turned off and when the voucher expiry was last told.
 */
class UserPreferences(context: Context) {
    private val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    private val session = SessionManager(context)

    /** The signed-in account; null when signed out. */
    fun getAccount(): Account? = session.getLoginData()?.takeIf { session.isLoggedIn() }?.let {
        Account(it.session?.travellerId ?: it.account?.travellerId, it.session?.username ?: it.account?.username, Account.Session(it.accountToken, it.session?.nonce))
    }

    fun getAccountToken(): String? = session.getSessionToken()

    fun setLoggedOut(loggedOut: Boolean) = session.setLoggedIn(!loggedOut)

    fun isLoggedOut(): Boolean = !session.isLoggedIn()

    fun receiptEmail(): String? = prefs.getString(KEY_RECEIPT_EMAIL, null)

    fun setReceiptEmail(email: String?) = prefs.edit().putString(KEY_RECEIPT_EMAIL, email).apply()

    fun getDisabledSubjects(): List<String>? = prefs.getStringSet(KEY_DISABLED_SUBJECTS, null)?.toList()

    fun setDisabledSubjects(subjects: Collection<String>) = prefs.edit().putStringSet(KEY_DISABLED_SUBJECTS, subjects.toSet()).apply()

    fun getLastVoucherExpiryNotificationTime(): Long = prefs.getLong(KEY_VOUCHER_EXPIRY_NOTIFIED, 0L)

    fun setLastVoucherExpiryNotificationTime(time: Long) = prefs.edit().putLong(KEY_VOUCHER_EXPIRY_NOTIFIED, time).apply()

    private companion object {
        const val FILE = "user_preferences"
        const val KEY_RECEIPT_EMAIL = "receiptEmail"
        const val KEY_DISABLED_SUBJECTS = "disabledSubjects"
        const val KEY_VOUCHER_EXPIRY_NOTIFIED = "lastVoucherExpiryNotificationTime"
    }
}
