/*
 * Turns a distance in meters into a localized string: below 1000 it shows whole meters, otherwise
 * kilometers rounded to the given decimals, both through string resources from the app context.
 */
package se.tormevik.washington

import se.tormevik.washington.R

import se.tormevik.washington.injection.ServiceLocator

import kotlin.math.round
import kotlin.math.roundToInt

fun roundTo(value: Float, decimals: Int): Float {
	var multiplier = 1.0f
	// The multiplier becomes 10^decimals, so 1234.56 with 1 decimal gives round(12345.6) / 10 =
	// 1234.6.
	repeat(decimals) { multiplier *= 10 }
	return round(value * multiplier) / multiplier
}

fun formatKilometers(value: Float, decimals: Int): String {
	val formatted = "%,.${decimals}f".format(
		roundTo(
			value = value,
			decimals = decimals
		),
	)
	return ServiceLocator.appContext().getString(
		R.string.distance_in_kilometers,
		formatted
	)
}

fun formatDistance(
	value: Float,
	decimals: Int = 1
): String = if (value < 1000) {
	ServiceLocator.appContext().getString(
		R.string.distance_in_meters,
		value.roundToInt()
	)
} else {
	formatKilometers(
		value = value / 1000,
		decimals = decimals
	)
}
