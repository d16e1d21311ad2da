/*
 * Argument holders for five dialog destinations. Each one writes its fields with toBundle under
 * keys equal to the field names, and reads them back with a static fromBundle, so keys must match
 * on both sides. When an int key is missing, fromBundle gives 0. Some required strings make
 * fromBundle throw IllegalArgumentException if absent; optional ones come back as null.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.annotation.StringRes

/*
 * Arguments of the dialog destinations in the navigation graph (res/navigation/main_navigation.xml),
 * read back from the destination's argument Bundle.
 */

data class ConfirmationDialogArgs(
    val title: String?,
    val message: String?,
    val iconResId: Int = 0,
    @StringRes val positiveButtonRes: Int = 0,
    @StringRes val negativeButtonRes: Int = 0,
    val viewModelClassName: String? = null,
    val callbackArgument: String? = null,
    val cancelable: Boolean = true,
) {
    /**
     * Null strings are stored as null and read back as null, so a round trip keeps them.
     */
    fun toBundle() = Bundle().apply {
        putString("title", title)
        putString("message", message)
        putInt("iconResId", iconResId)
        putInt("positiveButtonRes", positiveButtonRes)
        putInt("negativeButtonRes", negativeButtonRes)
        putString("viewModelClassName", viewModelClassName)
        putString("callbackArgument", callbackArgument)
        putBoolean("cancelable", cancelable)
    }

    companion object {
        /**
         * The defaults here match the constructor's. An empty Bundle therefore gives the same
         * value as ConfirmationDialogArgs(null, null): ids 0 and cancelable true.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmationDialogArgs(
            bundle.getString("title"),
            bundle.getString("message"),
            bundle.getInt("iconResId", 0),
            bundle.getInt("positiveButtonRes", 0),
            bundle.getInt("negativeButtonRes", 0),
            bundle.getString("viewModelClassName"),
            bundle.getString("callbackArgument"),
            bundle.getBoolean("cancelable", true),
        )
    }
}

/**
 * A Bundle without "message" makes fromBundle throw IllegalArgumentException with the text
 * Argument "message" is missing.
 */
data class ConfirmConnectedTicketsDialogFragmentArgs(val message: String) {
    fun toBundle() = Bundle().apply { putString("message", message) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmConnectedTicketsDialogFragmentArgs(
            requireNotNull(bundle.getString("message")) { "Argument \"message\" is missing" }
        )
    }
}

data class ConfirmTrafficTrackingUsageDialogArgs(val message: String) {
    fun toBundle() = Bundle().apply { putString("message", message) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmTrafficTrackingUsageDialogArgs(
            requireNotNull(bundle.getString("message")) { "Argument \"message\" is missing" }
        )
    }
}

/**
 * Neither id is checked; a Bundle missing both keys gives titleRes and messageRes of 0.
 */
data class ConfirmSubscriptionRemovalDialogArgs(@StringRes val titleRes: Int, @StringRes val messageRes: Int) {
    fun toBundle() = Bundle().apply {
        putInt("titleRes", titleRes)
        putInt("messageRes", messageRes)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmSubscriptionRemovalDialogArgs(
            bundle.getInt("titleRes"),
            bundle.getInt("messageRes"),
        )
    }
}

/**
 * [returnTo] is the destination id the settings screen goes back to after the logout.
 */
data class ConfirmLogoutDialogArgs(
    val title: String,
    val message: String,
    val positiveLabel: String? = null,
    val negativeLabel: String? = null,
    val returnTo: Int = 0,
) {
    /**
     * The labels may be null and are stored as null.
     */
    fun toBundle() = Bundle().apply {
        putString("title", title)
        putString("message", message)
        putString("positiveLabel", positiveLabel)
        putString("negativeLabel", negativeLabel)
        putInt("returnTo", returnTo)
    }

    companion object {
        /**
         * Only title and message are required; missing labels come back null and a missing
         * returnTo comes back 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmLogoutDialogArgs(
            requireNotNull(bundle.getString("title")) { "Argument \"title\" is missing" },
            requireNotNull(bundle.getString("message")) { "Argument \"message\" is missing" },
            bundle.getString("positiveLabel"),
            bundle.getString("negativeLabel"),
            bundle.getInt("returnTo", 0),
        )
    }
}

/**
 * [dismissAction] is a navigation action id (0 = none).
 */
data class PurchaseProgressDialogArgs(
    val title: String?,
    val message: String?,
    val cancelable: Boolean = false,
    val dismissAction: Int = 0,
) {
    /**
     * Unlike ConfirmationDialogArgs, cancelable defaults to false. Both here and in fromBundle, a
     * missing "cancelable" key means the dialog cannot be cancelled.
     */
    fun toBundle() = Bundle().apply {
        putString("title", title)
        putString("message", message)
        putBoolean("cancelable", cancelable)
        putInt("dismissAction", dismissAction)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PurchaseProgressDialogArgs(
            bundle.getString("title"),
            bundle.getString("message"),
            bundle.getBoolean("cancelable", false),
            bundle.getInt("dismissAction", 0),
        )
    }
}
