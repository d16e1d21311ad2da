/*
 * Exposes one minute as a millisecond count, 60000, derived through TimeUnit.
 */
package se.tormevik.washington.numberregistration

import java.util.concurrent.TimeUnit

private const val MIN_DELAY = 1L
val ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(MIN_DELAY)
