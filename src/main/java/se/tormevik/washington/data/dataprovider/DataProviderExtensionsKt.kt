package se.tormevik.washington.data.dataprovider

import kotlin.math.roundToInt

/**
 * Extension function to get rounded percent from TravelDataProvider.
 * Multiplies the stored float value by 100 and rounds it to the nearest integer.
 */
fun TravelDataProvider.roundedPercent(): Int {
    // For example, 0.456f becomes 45.6 and rounds to 46. NaN throws.
    return (getPercentage() * 100).roundToInt()
}
