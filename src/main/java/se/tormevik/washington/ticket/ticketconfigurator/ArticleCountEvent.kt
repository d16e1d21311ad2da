package se.tormevik.washington.ticket.ticketconfigurator

/**
 * A row's new [count]: [articleRef] is what the row stands for (a traveller type or an add-on).
 */
class ArticleCountEvent(val articleRef: Any, val count: Int) {
    val article: Any = articleRef

    fun getItem(): Any = articleRef
}
