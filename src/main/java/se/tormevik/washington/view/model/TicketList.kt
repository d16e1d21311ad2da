package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * What a purchase hands back to its payment type: the ids of the tickets it yielded and the extras
 * that came with it (for Swish the token that opens the Swish app, under [TOKEN_KEY]).
 */
data class TicketList(
    val ticketIds: List<String> = emptyList(),
    val extras: Map<String, String> = emptyMap()
) : Serializable {

    fun getTokenFromExtras(): String? = extras[TOKEN_KEY]

    companion object {
        const val TOKEN_KEY = "token"
    }
}
