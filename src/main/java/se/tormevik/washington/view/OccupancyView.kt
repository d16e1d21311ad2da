package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import se.tormevik.washington.R

/**
 * How full a ride's vehicle is expected to be (0 few travellers, 1 some, 2 and up many), or that
 * the line does not report it.
 */
class OccupancyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setOccupancy(level: Int) {
        setText(
            when {
                level <= 0 -> R.string.journey_occupancy_low
                level == 1 -> R.string.journey_occupancy_medium
                else -> R.string.journey_occupancy_high
            }
        )
    }

    /** [lineName] names the line when known; without it the text says so in general. */
    fun setOccupancyNotSupported(lineName: String?) {
        text = if (lineName.isNullOrEmpty()) context.getString(R.string.journey_occupancy_not_supported)
        else context.getString(R.string.journey_occupancy_not_supported_line, lineName)
    }
}
