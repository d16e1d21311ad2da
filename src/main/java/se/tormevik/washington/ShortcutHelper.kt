/*
 * Keeps the launcher's dynamic shortcuts in step with the app: one for the active ticket at rank
 * 0, one for buying a ticket at rank 1, and one per saved favourite journey from rank 2 on.
 * addBuyTicketShortcut does the full refresh: it starts the active ticket update on a background
 * coroutine, adds the buy ticket shortcut on the calling thread, then starts the favourites
 * rebuild on Dispatchers.IO, so the three updates may interleave. Every add goes through
 * addShortcutIfRoom, which checks for duplicates against a snapshot and counts free slots. The
 * shared state is the ShortcutManager's own dynamic list, and each kind of shortcut opens
 * MainActivity with its own intent action.
 */
package se.tormevik.washington

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.DrawableRes

import app.constants.AppConstants
import resources.AppResources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import se.tormevik.utilities.CollectionUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketUriBuilder
import se.tormevik.washington.view.model.TicketViewModel

object ShortcutHelper {

    private val TAG = ShortcutHelper::class.java.simpleName

    private val FAVOURITE_PREFIX = "favouriteShortCut"
    private val BUY_TICKET_ACTION = "buyticket"
    private val APP_SHORTCUT_ID = "app shortcut"

    /**
     * Fetched once when the object is initialised and reused for the default icon ids.
     */
    private val resources = ServiceLocator.shortcutResources()

    @TargetApi(25)
    private fun addShortcutIfRoom(
            shortcutManager: ShortcutManager,
            existingShortcuts: List<ShortcutInfo>,
            shortCut: ShortcutInfo) {
        // Adds only when the snapshot holds no equal entry and a slot is free; a rejected add is
        // logged, not thrown.
        if (!existingShortcuts.contains(shortCut) && hasRoomForShortcut(shortcutManager)) {
            try {
                shortcutManager.addDynamicShortcuts(listOf(shortCut))
            } catch (iae: IllegalArgumentException) {
                Logger.logException(TAG, "Max number of shortcuts exceeded", iae)
            }
        }
    }

    @TargetApi(25)
    private fun hasRoomForShortcut(shortcutManager: ShortcutManager): Boolean {
        // Reads live counts from the manager, not a snapshot: with a limit of 5, one manifest and
        // three dynamic shortcuts there is room (5 > 4), and with four dynamic there is none.
        return shortcutManager.maxShortcutCountPerActivity > shortcutManager.manifestShortcuts.size + shortcutManager.dynamicShortcuts.size
    }

    @TargetApi(25)
    private fun getFavouriteShortcuts(shortcutManager: ShortcutManager): List<ShortcutInfo> {
        return shortcutManager.dynamicShortcuts.filter {
            // The prefix tells favourites apart from the active ticket and buy ticket shortcuts,
            // whose ids do not start with it.
            it.id.startsWith(FAVOURITE_PREFIX)
        }
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N_MR1)
    @JvmStatic
    fun isShortcutApiAvailable(): Boolean {
        // API 25 is N_MR1, the level every @TargetApi(25) method here assumes; the annotation lets
        // lint treat a true result as that check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    }

    @TargetApi(25)
    private fun removeFavouriteShortcuts(shortcutManager: ShortcutManager) {
        shortcutManager.removeDynamicShortcuts(getFavouriteShortcuts(shortcutManager).map { it.id })
    }

    @TargetApi(25)
    @JvmStatic
    @JvmOverloads
    fun showActiveTicketShortcutAsync(context: Context, @DrawableRes icon: Int = resources.activeTicketIcon()) {
        // A missing shortcut service ends the call quietly; otherwise the update runs on
        // GlobalScope, outliving the caller, and this returns before it finishes.
        val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager? ?: return
        GlobalScope.launch {
            replaceActiveTicketShortcut(shortcutManager, context, icon)
        }

    }

    @JvmStatic
    @TargetApi(25)
    fun refreshFavouriteShortcuts(context: Context) {
        val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager? ?: return
        // Favourites are read from a repository, so the whole rebuild runs on Dispatchers.IO.
        GlobalScope.launch(context = Dispatchers.IO) {
            // Taken before the removals below, and this is the list addShortcutIfRoom checks each
            // new favourite against.
            val existingShortcuts = shortcutManager.dynamicShortcuts
            shortcutManager.removeDynamicShortcuts(listOf("addShortcut"))

            // Old favourites go first, so deleted favourites disappear and the rank count below
            // starts from zero.
            removeFavouriteShortcuts(shortcutManager)

            val numShortCuts = ServiceLocator.previousJourneyRepository().getFavourites()
            for (journey in numShortCuts) {
                val intent = Intent("se.tormevik.washington.NimFavouriteFromShortCut")
                intent.setClassName(AppConstants.PACKAGE_NAME, "se.tormevik.washington.MainActivity")
                journey.addToIntent(intent)
                intent.putExtra("clear_existing_results", true)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                // The id joins the two stop ids, such as favouriteShortCut12-34, so two favourites
                // with the same origin and destination map to one shortcut id.
                val builder = ShortcutInfo.Builder(context, FAVOURITE_PREFIX + journey.origin().id() + '-' + journey.destination().id())
                        .setIntent(intent)
                        .setIcon(Icon.createWithResource(context, AppResources.drawable.ic_favourite_filled_shortcut))
                        .setShortLabel(journey.origin().name() + " - " + journey.destination().name())
                        .setLongLabel(journey.origin().name() + " - " + journey.destination().name())
                // Favourites rank after the active ticket (0) and buy ticket (1) shortcuts
                val shortCut = builder.setRank(getFavouriteShortcuts(shortcutManager).size + 2).build()
                addShortcutIfRoom(shortcutManager, existingShortcuts, shortCut)
            }
        }
    }
    @TargetApi(25)
    private fun replaceActiveTicketShortcut(shortcutManager: ShortcutManager, context: Context, @DrawableRes icon: Int) {
        var ticket : TicketViewModel? = null
        // The shortcut links to a ticket only when exactly one ticket is active; with none or
        // several, the intent carries no data URI.
        val activeTicket = TicketManager.getInstance().activeTickets()
        if(activeTicket.size == 1 )
            ticket = activeTicket[0]
        val existingShortcuts = shortcutManager.dynamicShortcuts
        val intent = Intent("fromShortcutToWallet")
        intent.setClassName(AppConstants.PACKAGE_NAME, "se.tormevik.washington.MainActivity")
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ticket?.let {
            intent.data = TicketUriBuilder.buildUri(it.id) }

        val shortCut = ShortcutInfo.Builder(context, "app shortcut")
                .setIntent(intent)
                .setIcon(Icon.createWithResource(context, icon))
                .setShortLabel(ServiceLocator.appContext().getString(AppResources.string.shortcut_active_ticket))
                .setRank(0)
                .build()

        // Removing the old active ticket shortcut first replaces its label, icon and ticket link,
        // and frees its slot for the live room check.
        existingShortcuts.find {
            it.id == "app shortcut"
        }?.also {
            shortcutManager.removeDynamicShortcuts(listOf(it.id))
        }

        addShortcutIfRoom(shortcutManager, existingShortcuts, shortCut)
    }

    @TargetApi(25)
    fun addBuyTicketShortcut(context: Context) {
        val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager? ?: return
        // Copied before the active ticket coroutine starts, so it does not reflect that update.
        val existingShortcuts = CollectionUtils.toList(shortcutManager.dynamicShortcuts)
        // Started first but asynchronous, so it may finish before or after the buy ticket shortcut
        // is added.
        showActiveTicketShortcutAsync(context)

        val shortcutIntent = Intent(BUY_TICKET_ACTION)
        shortcutIntent.setClassName(AppConstants.PACKAGE_NAME, "se.tormevik.washington.MainActivity")

        val shortCut = ShortcutInfo.Builder(context, BUY_TICKET_ACTION)
                .setIntent(shortcutIntent)
                .setIcon(Icon.createWithResource(context, resources.buyTicketIcon()))
                .setShortLabel(context.getString(AppResources.string.shortcut_buy_ticket))
                .setLongLabel(context.getString(AppResources.string.shortcut_buy_ticket))
                .setRank(1)
                .build()

        addShortcutIfRoom(shortcutManager, existingShortcuts, shortCut)
        // Rebuilds favourites last, taking its own snapshot on Dispatchers.IO.
        refreshFavouriteShortcuts(context)
    }
}
