/*
 * Turns a journey's StopDetails into stop rows and binds each row's name, times, styling and
 * accessibility text. setStopDetails builds a StopItem list and submits it, and ListAdapter diffs
 * it with StopItemDiffCallback. buildItems finds the first and last stop from the view model,
 * stores the first as selectedIndex, flags the rows between them as passed, and computes a total
 * travel time. onBindViewHolder styles each row from its item and from the view model's labels and
 * line type, and gathers text for AccessibilityHelpers.
 */
package se.tormevik.washington.view

import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import java.util.Calendar
import java.util.Date
import se.tormevik.utilities.FontWeight
import se.tormevik.utilities.orZero
import se.tormevik.utilities.setFontWeight
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.accessibility.AccessibilityHelpers
import se.tormevik.washington.data.model.StopDetails
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

class StopDetailsAdapter(
    private val stopDetailsInitialDataViewModel: StopDetailsInitialDataViewModel,
) : ListAdapter<StopItem, StopViewHolder>(StopItemDiffCallback()) {

    /**
     * Index of the first stop in stopCalls, written by buildItems, and 0 when there is no first
     * stop. It is -1 when that stop's name is not found, and then no row is active or passed.
     */
    var selectedIndex: Int = 0

    /**
     * Adds whole minutes through Calendar, so 10:55 plus 10 gives 11:05, rolling over hours or
     * days; a negative value moves the time back.
     */
    private fun addMinutes(date: Date, minutes: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, minutes)
        return calendar.time
    }

    private fun buildItems(stopDetails: StopDetails): List<StopItem> {
        val fromStop = stopDetailsInitialDataViewModel.firstStop
        // The first stop is matched against departure times, because the journey leaves from it.
        selectedIndex = fromStop?.let { findStopIndex(stopDetails, it.name, it.date, false) } ?: 0

        val toStop = stopDetailsInitialDataViewModel.lastStop
        // The last stop is matched against arrival times. Without a last stop the final call is
        // used, so 8 calls give index 7.
        val toIndex = toStop?.let { findStopIndex(stopDetails, it.name, it.date, true) }
            ?: (stopDetails.stopCalls.size - 1)

        val fromEvent = stopDetailsInitialDataViewModel.firstStop
        val toEvent = stopDetailsInitialDataViewModel.lastStop
        // The total is arrival at the last stop minus departure from the first, so 11:40 minus
        // 10:15 gives 85 minutes in millis. findStopCall has no name-only fallback, so a time
        // mismatch leaves the total null.
        val totalTravelTime: String? = if (fromEvent != null && toEvent != null) {
            val arrivalTime = findStopCall(stopDetails, toEvent.name, toEvent.date, true)?.arrival?.expectedTime?.time
            val departureTime = findStopCall(stopDetails, fromEvent.name, fromEvent.date, false)?.departure?.expectedTime?.time
            if (arrivalTime != null && departureTime != null)
                DateFormatter.formatDurationMillis(ServiceLocator.applicationContext, arrivalTime - departureTime)
            else
                null
        } else null

        return stopDetails.stopCalls.mapIndexed { index, sc ->
            val isLastOne = index == toIndex
            // Rows show departure times, except the closing stop and the route's final call, which
            // show arrival. With 8 calls and toIndex 5, rows 5 and 7 use arrival.
            val eventTime = if (!isLastOne && index != (stopDetails.stopCalls.size - 1))
                sc.departure
            else
                sc.arrival
            val name = sc.name
            val scheduleTime = eventTime?.time
            // The expected time is the scheduled time plus delayMinutes, with null counted as 0.
            // It is null when the event or its time is missing.
            val time = eventTime?.let {
                if (scheduleTime != null)
                    addMinutes(scheduleTime, it.delayMinutes.orZero())
                else
                    null
            }
            val isDelayed = eventTime?.isDelayed == true
            // Any nonzero delay, early or late, counts as a change, apart from the event's own
            // isDelayed flag.
            val hasChanged = eventTime?.delayMinutes.orZero() != 0
            // With selectedIndex 2 and toIndex 5, rows 2 to 5 are flagged; -1 at either end flags
            // none.
            val isPassed = isInRange(selectedIndex, toIndex, index)
            val isActive = index == selectedIndex
            val isCancelled = eventTime?.isCancelled == true
            val isTimeOmitted = eventTime?.isOmitted == true
            // isTimed, the sixth argument, is passed as true for every row built here.
            StopItem(
                name,
                scheduleTime,
                time,
                isDelayed,
                hasChanged,
                true,
                isPassed,
                isActive,
                isLastOne,
                totalTravelTime,
                isCancelled,
                isTimeOmitted
            )
        }
    }

    /**
     * Returns the first call whose name and arrival or departure time both match. Failing that, it
     * returns the first call with that name alone, so the earliest of repeated names wins. If
     * neither is found it returns -1.
     */
    private fun findStopIndex(stopDetails: StopDetails, name: String, time: Date?, isArrival: Boolean): Int {
        // First, we must try to find the stop based on name and date/time.
        val indexByTimeAndName = stopDetails.stopCalls.indexOfFirst { stopCall ->
            stopCall.name == name && (if (isArrival) stopCall.arrival else stopCall.departure)?.time == time
        }
        if (indexByTimeAndName >= 0) {
            return indexByTimeAndName
        }
        // Fall back on finding based on name only.
        return stopDetails.stopCalls.indexOfFirst { stopCall -> stopCall.name == name  }
    }

    private fun findStopCall(stopDetails: StopDetails, name: String, time: Date?, isArrival: Boolean): StopDetails.StopCall? {
        return stopDetails.stopCalls.find { stopCall ->
            stopCall.name == name && (if (isArrival) stopCall.arrival else stopCall.departure)?.time == time
        }
    }

    /**
     * Both bounds must be non-negative, and a start after the end gives an empty range.
     */
    private fun isInRange(fromIndex: Int, toIndex: Int, currentIndex: Int) =
        (fromIndex >= 0 && toIndex >= 0 && currentIndex in fromIndex..toIndex)

    private fun bindTimes(item: StopItem, holder: StopViewHolder) {
        val eventTimeView = holder.departureTimeView

        // This view holds the struck-through scheduled time when it differs from the shown time.
        val scheduledTimeView = holder.cancelledTimeView

        // Rows that StopItemStyles calls emphasized get medium text, and the others get small
        // text.
        scheduledTimeView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            scheduledTimeView.resources.getDimension(
                if (StopItemStyles.isEmphasized(item))
                    R.dimen.text_size_medium
                else
                    R.dimen.text_size_small
            )
        )

        // The actual time here is only visible when the eventTime column is hidden.
        holder.departureTimePlaceholderView.text = DateFormatter.formatTime(item.time)

        if (item.isTimed) {
            ViewUtils.show(eventTimeView)

            eventTimeView.text = if (item.isTimeOmitted) {
                eventTimeView.context.getString(R.string.journey_time_omitted)
            } else {
                DateFormatter.formatTime(item.time)
            }

            // An omitted time shows the omitted label and also reveals the scheduled time. The
            // highlight colour applies only when the item is delayed or earlier.
            if (item.hasChanged || item.isTimeOmitted) {
                if (item.isDelayed || item.isEarlier) {
                    eventTimeView.setBackgroundColor(
                        ContextCompat.getColor(
                        eventTimeView.context,
                        R.color.delayedBackground))
                } else {
                    eventTimeView.background = null
                }

                ViewUtils.show(scheduledTimeView)
                scheduledTimeView.text = DateFormatter.formatTime(item.scheduledTime)
                // The flags are copied from departureTimeView and strike-through is added, so any
                // other flags on scheduledTimeView are replaced.
                scheduledTimeView.paintFlags = holder.departureTimeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                eventTimeView.background = null
                ViewUtils.hide(scheduledTimeView)
            }
        } else {
            ViewUtils.hide(eventTimeView, true)
            ViewUtils.hide(scheduledTimeView)
        }
    }

    /**
     * Gives the closing stop's row when the first-to-last range was found, otherwise -1.
     */
    fun findLastPassedIndex(): Int {
        return currentList.indexOfLast { it.isPassed }
    }

    override fun onBindViewHolder(stopViewHolder: StopViewHolder, index: Int) {
        val item = getItem(index)
        val context = stopViewHolder.itemView.context

        // The setName, setTimes and setLabel calls below feed the text that describe later
        // returns.
        val accessibility = AccessibilityHelpers.get()

        val holder = stopViewHolder
        holder.stopNameView.text = item.name
        accessibility.setName(item.name)

        bindTimes(item, holder)

        if (item.isTimed) {
            accessibility.setTimes(item.scheduledTime, item.time, item.hasChanged)
        }

        holder.departureTimeView.let {
            // Passed rows are drawn in normal weight and all other rows in bold.
            it.setFontWeight(if (item.isPassed) FontWeight.NORMAL else FontWeight.BOLD)

            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                holder.stopNameView.resources.getDimension(
                    if (StopItemStyles.isEmphasized(item))
                        R.dimen.text_size_large
                    else
                        R.dimen.text_size_normal
                )
            )
        }

        // Only the row at selectedIndex gets the stop background; every other row gets the other
        // colour.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(
            context,
            if (item.isActive)
                R.color.stopBackground
            else
                R.color.passedOrLaterStopBackground
        ))

        val totalTime = item.totalTravelTime
        // Total travel time appears only on the closing stop row when it has a non-empty total.
        if (StopItemStyles.isEmphasized(item) && !item.isActive && !totalTime.isNullOrEmpty()) {
            val text = context.getString(R.string.journey_travel_time_label, totalTime)
            holder.totalTravelTimeView.text = text
            ViewUtils.show(holder.totalTravelTimeView)
        } else ViewUtils.hide(holder.totalTravelTimeView)

        holder.stopNameView.let {
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.resources.getDimension(
                    if (StopItemStyles.isEmphasized(item))
                        R.dimen.text_size_large
                    else
                        R.dimen.text_size_normal
                )
            )
            it.setFontWeight(
                if (StopItemStyles.isEmphasized(item))
                    FontWeight.SEMI_BOLD
                else
                    FontWeight.NORMAL
            )
        }

        if (StopItemStyles.isEmphasized(item)) {
            // Show the label of the first or the last stop
            val info = if (item.isActive) stopDetailsInitialDataViewModel.firstStop else stopDetailsInitialDataViewModel.lastStop
            val label = info?.label
            if (label.isNullOrEmpty()) {
                ViewUtils.hide(holder.positionInfoView)
            } else {
                holder.positionInfoView.text = label
                accessibility.setLabel(label)
                ViewUtils.show(holder.positionInfoView)
            }
        } else {
            ViewUtils.hide(holder.positionInfoView)
        }

        // The first and last flags come from the adapter position, not from the journey range.
        holder.lineIndicator.bind(
            stopDetailsInitialDataViewModel.lineType,
            item.isPassed,
            StopItemStyles.isEmphasized(item),
            index == 0,
            index == itemCount - 1,
            item.isCancelled,
            holder.departureTimeView
        )

        // Both branches set the flag, because recycled views keep it; clearing with and inv()
        // leaves the other paint flags intact.
        if (item.isCancelled) {
            holder.stopNameView.paintFlags = holder.stopNameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.cancelledTextView.visibility = View.VISIBLE
        } else {
            holder.stopNameView.paintFlags = holder.stopNameView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.cancelledTextView.visibility = View.GONE
        }

        val description = accessibility.describe(context)

        holder.itemView.contentDescription = description
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.stop_details_card, parent, false)
        return StopViewHolder(view)
    }

    fun setStopDetails(stopDetails: StopDetails) {
        // Rebuilding recomputes selectedIndex before the new list is submitted.
        submitList(buildItems(stopDetails))
    }

    class StopItemDiffCallback : DiffUtil.ItemCallback<StopItem>() {
        /**
         * Rows match on name and expected time, so a changed delay makes a row a new item rather
         * than an update. Contents are compared with StopItem equality.
         */
        override fun areItemsTheSame(oldItem: StopItem, newItem: StopItem): Boolean {
            return oldItem.name == newItem.name && oldItem.time == newItem.time
        }

        override fun areContentsTheSame(oldItem: StopItem, newItem: StopItem): Boolean {
            return oldItem == newItem
        }
    }
}
