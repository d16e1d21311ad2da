/*
 * Holds shared string keys: fully qualified activity class names, intent action names and intent
 * extra keys, plus the app's package name.
 */
package app.constants

import se.tormevik.washington.injection.ServiceLocator

object AppConstants {

    const val MAIN_ACTIVITY = "se.tormevik.washington.MainActivity"

    const val BUY_TICKET_ACTION = "buyticket"
    const val ADD_SHORTCUT_ACTION = "addShortcut"

    const val NEW_FAVOURITE_FROM_SHORTCUT_ACTIVITY =
        "se.tormevik.washington.NewFavouriteFromShortCut"
    const val FAVOURITE_FROM_SHORTCUT_ACTIVITY =
        "se.tormevik.washington.FavouriteFromShortCut"

    const val NIM_FAVOURITE_FROM_SHORTCUT_ACTIVITY =
        "se.tormevik.washington.NimFavouriteFromShortCut"

    @JvmField
    val PACKAGE_NAME: String = ServiceLocator.appContext().packageName

    const val EXTRA_CLEAR_EXISTING_RESULTS = "clear_existing_results"
    const val EXTRA_FROM_SHORTCUT_TO_WALLET = "fromShortcutToWallet"
    const val EXTRA_FAVOURITE_ID = "favourite_id"
    const val EXTRA_LAUNCH_VOUCHERS = "launch_vouchers"
    const val EXTRA_LAUNCH_MESSAGES = "launchMessages"
}
