/*
 * Groups the three HTTP methods GET, POST and PUT under HttpRequest.
 */
package se.tormevik.utilities.net

object HttpRequest {
    enum class HttpMethod { GET, POST, PUT }
}
