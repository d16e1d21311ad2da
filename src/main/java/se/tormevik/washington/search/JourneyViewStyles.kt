/*
 * View extensions that style a stop's time text by its delay state. bindDelayInfo sets text, font
 * weight, color and row background, then calls setDelaySidePadding. setCancelledText separately
 * shows or hides a struck-through alternate time.
 */
package se.tormevik.washington.search

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import se.tormevik.utilities.FontWeight2
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.DisruptionPriority

// For each priority, whether any link has a disruption of that priority.
fun List<JourneyItems.RouteLinkItem>.mapModePresence() =
    DisruptionPriority.entries.associateWith { priority ->
        any { link -> link.disruptions?.any { it.priority == priority } == true }
    }

fun TextView.setDelaySidePadding(
    isCancelled: Boolean,
    isDelayed: Boolean,
    isReplaced: Boolean,
    isDisrupted: Boolean,
    noDelay: Boolean = false,
) {
    // Padding applies when noDelay is false and the stop is cancelled, delayed without
    // replacement, or disrupted. Top and bottom padding are always reset to zero.
    val padding = if (!noDelay && (isCancelled || (isDelayed && !isReplaced) || isDisrupted)) {
        ServiceLocator.appContext().resources.getDimensionPixelSize(R.dimen.journey_suggestion_delay_side_padding)
    } else 0
    setPadding(padding, 0, padding, 0)
}

fun TextView.setCancelledText(
    isDelayed: Boolean,
    isCancelled: Boolean,
    alternateTime: String?,
    isReplaced: Boolean,
) {
    // A delayed stop that was replaced hides the alternate time unless it is also cancelled.
    if ((isDelayed && !isReplaced) || isCancelled) {
        isVisible = true
        text = alternateTime
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        isGone = true
    }
}

fun TextView.bindDelayInfo(
    text: String?,
    noDelay: Boolean,
    isCancelled: Boolean,
    isDelayed: Boolean,
    isReplaced: Boolean,
    isDisrupted: Boolean,
    backgroundView: View,
) {
    this.text = text

    // Cancellation overrides the delayed background. A cancelled stop gets the cancelled text
    // color and a transparent background, but still gets the side padding.
    val allDelayed = !isCancelled && ((isDelayed && !isReplaced) || isDisrupted)
    val color = ContextCompat.getColor(
        context,
        if (isCancelled) R.color.timeCancelledText else R.color.text_default
    )

    // noDelay only lightens the font weight and suppresses padding; it does not change color or
    // background.
    NumberUtils.setFontWeight(this, if (noDelay) FontWeight2.NORMAL else FontWeight2.BOLD)
    setTextColor(color)
    backgroundView.setBackgroundColor(
        if (allDelayed) ContextCompat.getColor(context, R.color.delayedBackground) else Color.TRANSPARENT
    )

    setDelaySidePadding(isCancelled, isDelayed, isReplaced, isDisrupted, noDelay)
}
