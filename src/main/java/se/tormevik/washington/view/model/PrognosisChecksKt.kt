/*
 * Checks on a DepartureCounter count: display is allowed when the count is absent or positive.
 */
package se.tormevik.washington.view.model

fun DepartureCounter.hasDepartureCount(): Boolean {
    return count != null
}

fun DepartureCounter.allowsDisplay(): Boolean {
    return count == null || count!! > 0
}
