package se.tormevik.washington.ticket.payment

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketRepository

/**
 * The tickets bought on this device, newest first, as a purchase keeps them to buy them again
 * (the configurator's historyData). Kept in the application's preferences, as JSON.
 */
object PurchasedTicketHistory {
    private const val KEY = "purchased_tickets"
    private val gson = Gson()

    private val prefs
        get() = ServiceLocator.appContext().getSharedPreferences("purchased_tickets", Context.MODE_PRIVATE)

    fun tickets(): List<PurchasedTicketModel> =
        prefs.getString(KEY, null)?.let {
            gson.fromJson<List<PurchasedTicketModel>>(it, object : TypeToken<List<PurchasedTicketModel>>() {}.type)
        } ?: emptyList()

    @Synchronized
    fun add(ticket: PurchasedTicketModel) {
        prefs.edit().putString(KEY, gson.toJson(listOf(ticket) + tickets())).apply()
    }
}

/** Keeps a bought ticket in the purchase history of this device. */
fun TicketRepository.save(ticket: PurchasedTicketModel) = PurchasedTicketHistory.add(ticket)
