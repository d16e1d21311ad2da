package se.tormevik.utilities.net

/** The full address of a request. */
open class RequestUrl(val url: String) {
    override fun toString(): String = url
    override fun equals(other: Any?): Boolean = other is RequestUrl && other.url == url
    override fun hashCode(): Int = url.hashCode()
}
