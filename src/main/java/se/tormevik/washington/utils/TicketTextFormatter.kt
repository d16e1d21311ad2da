/*
 * Builds the user-facing strings about ticket and addon validity, activation periods and purchase
 * confirmation. The inputs are StopDisruption durations, TicketViewModel state and the current
 * time from TimeProvider. Most public functions branch on the duration's PurchaseType2 and hand
 * the work to a few shared helpers: formatPeriodText for validity periods, getFlexibleValidityText
 * for labelled flexible durations, and validUntilText or formatValidDate for end dates. The
 * helpers return an empty string when there is nothing to describe, and callers test for that to
 * fall back to a default string resource.
 */
package se.tormevik.washington.utils

import android.content.Context
import androidx.annotation.StringRes
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.purchase.PurchaseType2
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.view.AddonItem
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.ValidityPeriod

/**
 * Holds no state, so calls can come in any order; each time-dependent branch reads TimeProvider
 * afresh.
 */
object TicketTextFormatter {

    /**
     * Text for an addon shown on a ticket, chosen by the addon's purchase type; a null ticket,
     * ticket duration or addon gives an empty string.
     */
    @JvmStatic
    fun getTicketValidityText(context: Context, ticket: TicketViewModel?, addonDuration: StopDisruption?): String {

        // Each nested run makes its receiver the default one, so purchaseType, validity and the
        // activation dates below come from addonDuration. The returns inside are non-local and
        // leave getTicketValidityText directly.
        return ticket?.run {
            // This receiver is only a null check on the ticket's duration; addonDuration shadows
            // it inside.
            duration?.run {
                addonDuration?.run {
                    // FIXED shows the addon's own activation window and ignores the ticket's
                    // dates.
                    if (purchaseType == PurchaseType2.FIXED) {
                        val (fromDate, toDate) = activationFrom to activationTo
                        return validUntilText(context, fromDate, toDate)
                    } else if (purchaseType == PurchaseType2.FLEXIBLE) {

                        return getFlexibleValidityText(
                                context,
                                this,
                                R.string.addons_current_addon_validity_flexible_default,
                                R.string.addons_current_addon_validity_flexible_next_day)
                    } else if (purchaseType == PurchaseType2.RELATIVE) {
                        // One timestamp feeds both resolveEnd calls, so the two ends are compared
                        // at the same instant.
                        val now = TimeProvider.current().now()
                        // an addon without a validity period never ends before the ticket
                        val addonEnd = validity?.resolveEnd(now) ?: Date(Long.MAX_VALUE)
                        val ticketEnd = ticket.duration?.validity?.resolveEnd(now)
                        // The earliest end wins. Example: ticket validTo 18:00 and the addon
                        // resolving to 20:00 gives the ticket's range. With no validTo, a ticket
                        // period ending first gives the ticket's period, and otherwise the addon's
                        // period is used. When neither has a period, this yields an empty string.
                        return if (ticket.validTo?.before(addonEnd) == true) {
                            validUntilText(context, ticket.validFrom, ticket.validTo)
                        } else if (ticketEnd != null && ticketEnd.before(addonEnd)) {
                            formatPeriodText(context, R.string.addons_current_addon_validity, ticket.duration?.validity)
                        } else {
                            formatPeriodText(context, R.string.addons_current_addon_validity, validity)
                        }
                    } else if (purchaseType == PurchaseType2.TICKET) {
                        // TICKET follows the ticket itself: an active ticket shows its actual
                        // range, any other state describes the ticket's own duration. The !! holds
                        // because the enclosing duration run already passed.
                        return if (ticket.getState() == TicketStatus.ACTIVE)
                            validUntilText(context, ticket.validFrom, ticket.validTo)
                        else describeValidity(context, ticket.duration!!)
                    }
                }
            }

            // Reached when duration or addonDuration is null, or when no purchase type matched.
            return ""
        } ?: run { return "" }
    }

    /**
     * @param duration the duration of a ticket, not the ticket itself
     */
    private fun describeValidity(context: Context, duration: StopDisruption): String {
        // Same per-type text as for addons but without comparing against a ticket; a TICKET or
        // null purchase type gives an empty string.
        return duration.run {
            when (purchaseType) {
                PurchaseType2.FIXED -> validUntilText(context, activationFrom, activationTo)
                PurchaseType2.RELATIVE -> formatPeriodText(context, R.string.addons_current_addon_validity, validity)
                PurchaseType2.FLEXIBLE -> getFlexibleValidityText(
                        context,
                        this,
                        R.string.addons_current_addon_validity_flexible_default,
                        R.string.addons_current_addon_validity_flexible_next_day)
                else -> ""
            }
        }
    }

    /**
     * @param fromDate start date
     * @param toDate end date
     */
    private fun validUntilText(context: Context, fromDate: Date?, toDate: Date?): String {
        // Wraps the range built by TicketDateFormatter.formatRange in the "valid until" resource.
        return context.getString(
            R.string.addons_valid_until_date,
            TicketDateFormatter.formatRange(context, fromDate, toDate, true))
    }

    /**
     * Returns text describing the activation period of a ticket with the given duration.
     */
    @JvmStatic
    fun getActivationDurationText(context: Context, duration: StopDisruption?, multiline: Boolean): String {
        // multiline switches every resource in this function to its x_for_y variant, including
        // this fallback shown when the data is incomplete or the type is unknown.
        val defaultErrorMessage = if (multiline)
            R.string.duration_ticket_activation_default_x_for_y
        else R.string.duration_ticket_activation_default

        // A null duration gives a null purchaseType and lands in the else branch, so the !!
        // in the other branches never throws.
        return when (duration?.purchaseType) {
            PurchaseType2.FIXED -> {
                duration!!.run {
                    if (activationTo == null || activationFrom == null) {
                        context.getString(defaultErrorMessage)
                    } else {
                        // Both ends include the time; only the end date is shortened.
                        val start = TicketDateFormatter.formatValidity(context, activationFrom, includeTime = true, includeDay = false, shortenDate = false)
                        val end = TicketDateFormatter.formatValidity(context, activationTo, includeTime = true, includeDay = false, shortenDate = true)
                        // Before the window opens, the "before" resource gets three arguments:
                        // start, end and start again. Once the window has opened, the plain form
                        // gets start and end.
                        if (TimeProvider.current().now().before(activationFrom))
                            context.getString(if (multiline) R.string.duration_ticket_activation_fixed_before_x_for_y else R.string.duration_ticket_activation_fixed_before, start, end, start)
                        else
                            context.getString(if (multiline) R.string.duration_ticket_activation_fixed_x_for_y else R.string.duration_ticket_activation_fixed, start, end)
                    }
                }
            }
            PurchaseType2.RELATIVE -> {
                duration!!.run {
                    // resId 0 returns the bare period text for insertion into the relative
                    // resource; an empty result means the duration has no validity.
                    val validityPeriod = formatPeriodText(context, 0, validity)
                    if (validityPeriod.isNotEmpty()) {
                        // This return leaves the whole function directly, which gives the same
                        // value as falling through.
                        return context.getString(if (multiline) R.string.duration_ticket_activation_relative_x_for_y else R.string.duration_ticket_activation_relative, validityPeriod)
                    } else {
                        context.getString(defaultErrorMessage)
                    }
                }
            }
            PurchaseType2.FLEXIBLE -> {
                return duration!!.run {
                    getFlexibleValidityText(
                        context,
                        this,
                        if (multiline) {
                            R.string.duration_ticket_activation_flexible_x_for_y
                        } else
                            R.string.duration_ticket_activation_flexible,
                        if (multiline) {
                            R.string.duration_ticket_activation_flexible_one_day_x_for_y
                        } else
                            R.string.duration_ticket_activation_flexible_one_day)
                        .run {
                            if (isNotEmpty()) {
                                this
                            } else
                                context.getString(defaultErrorMessage)
                        }
                }
            }
            else -> context.getString(defaultErrorMessage)
        }
    }

    @JvmStatic
    fun getPurchaseConfirmText(context: Context, duration: StopDisruption?, purchaseAndActivate: Boolean): String {
        // Generic text returned by every branch that cannot produce a more specific message,
        // including a null duration.
        val confirmText = context.getString(R.string.ticket_purchase_confirm_text)

        return when (duration?.purchaseType) {
            PurchaseType2.FIXED -> {
                duration!!.let {
                    // A fixed window that has already started shows only its end date. A future
                    // start or a missing date gives the generic text.
                    if ((it.activationFrom != null && it.activationTo != null) && TimeProvider.current().now().after(it.activationFrom)) {
                        context.getString(
                            R.string.ticket_purchase_valid_until,
                            TicketDateFormatter.formatValidity(context, it.activationTo, includeTime = true, includeDay = false, shortenDate = true))
                    } else {
                        confirmText
                    }
                }
            }
            PurchaseType2.RELATIVE -> {
                // A plain purchase never describes the relative period; only purchase-and-activate
                // does.
                if (purchaseAndActivate) {
                    formatPeriodText(context, 0, duration?.validity)
                        .run {
                            return if (isNotEmpty()) {
                                context.getString(R.string.ticket_purchase_and_activate_confirm_text, this)
                            } else
                                context.getString(R.string.ticket_purchase_and_activate_confirm_text_default)
                        }
                }
                return confirmText
            }
            PurchaseType2.FLEXIBLE -> {
                if (purchaseAndActivate) {
                    // duration!! holds because a matched purchase type implies a non-null
                    // duration.
                    getFlexibleValidityText(
                        context,
                        duration!!,
                        R.string.ticket_purchase_and_activate_confirm_text_flexible_default,
                        R.string.ticket_purchase_and_activate_confirm_text_flexible_next_day)
                        .run {
                            if (isNotEmpty()) {
                                return this
                            }
                        }
                }
                return confirmText
            }
            else -> confirmText
        }
    }

    /**
     * Only a non-empty label produces text. A durationHours of at least 24 and below 48 uses
     * nextDayMessage with the label alone: 30 hours takes this branch, while 12 or 48 hours take
     * defaultMessage with the label and describe(context). No label gives an empty string, which
     * callers test to choose a fallback.
     */
    private fun getFlexibleValidityText(context: Context, duration: StopDisruption, @StringRes defaultMessage: Int, @StringRes nextDayMessage: Int): String {
        duration.run {
            if (label?.isNotEmpty() == true) {
                if (durationHours >= TimeUnit.DAYS.toHours(1) && durationHours < TimeUnit.DAYS.toHours(2)) {
                    return context.getString(nextDayMessage, label)
                } else {
                    return context.getString(
                        defaultMessage,
                        label,
                        describe(context))
                }
            } else return ""
        }
    }

    /**
     * Text describing the validity of an addon, limited by the validity of its ticket.
     * [multiline] gives a plain date range instead of a message.
     */
    @JvmStatic
    fun getAddonsValidityText(
        context: Context,
        addon: AddonItem?,
        ticketViewModel: TicketViewModel?,
        multiline: Boolean,
        showDate: Boolean = true,
        formatMillisText: Boolean = false
    ): String {
        // The addon is the innermost receiver, so an unqualified duration is the addon's; the
        // ticket's is always written as ticketViewModel.duration.
        return ticketViewModel?.run {
            addon?.run {
                if (ticketViewModel.duration != null && duration != null) {
                    // A ticket that is both used and borrowed gets no addon text.
                    if (ticketViewModel.isUsed && ticketViewModel.isBorrowed) return ""
                    // In multiline mode valid and activeMessage stay 0, so formatPeriodText and
                    // formatValidDate return bare text without a wrapping resource.
                    var valid = 0
                    var activeMessage = 0
                    if (!multiline) {
                        // showDate picks the nim_ resources. Within each pair, an active or unused
                        // ticket gets the active wording and any other state gets the used
                        // wording.
                        activeMessage = if (showDate && (ticketViewModel.isActive || ticketViewModel.isUnused)) {
                            R.string.nim_addons_expired_time_active
                        } else if (showDate) {
                            R.string.nim_addons_expired_time_used
                        } else if (ticketViewModel.isActive || ticketViewModel.isUnused) {
                            R.string.addons_expired_time_active
                        } else {
                            R.string.addons_expired_time_used
                        }
                        valid = R.string.addons_valid
                    }
                    // An active or used ticket with both end dates known shows whichever ends
                    // first. Example: validTo 18:00 and to 20:00 gives 18:00; equal ends give to,
                    // because before is false. Only this path forwards formatMillisText.
                    return if ((ticketViewModel.isActive || ticketViewModel.isUsed) && ticketViewModel.validTo != null && to != null) {
                        if (ticketViewModel.validTo.before(to)) {
                            if (multiline) TicketDateFormatter.formatRange(context, from, ticketViewModel.validTo, true) else formatValidDate(context, activeMessage, ticketViewModel.validTo, showDate, formatMillisText)
                        } else {
                            if (multiline) TicketDateFormatter.formatRange(context, from, to, true) else formatValidDate(context, activeMessage, to, showDate, formatMillisText)
                        }
                    } else {
                        // Without concrete dates, the text follows the addon's purchase type;
                        // FIXED shows activationTo with no second subtracted.
                        duration!!.run {
                            if (purchaseType == PurchaseType2.FIXED) {
                                formatValidDate(context, activeMessage, activationTo, showDate, false)
                            } else if (purchaseType == PurchaseType2.RELATIVE) {
                                // Both ends are resolved at the same instant and the earlier
                                // period wins, with ties going to the addon. With only one end
                                // known, that one is used; with none, formatPeriodText receives
                                // null and returns an empty string.
                                val now = TimeProvider.current().now()
                                val durationDate = ticketViewModel.duration.validity?.resolveEnd(now)
                                val addonDate = validity?.resolveEnd(now)

                                if (durationDate != null && addonDate != null) {
                                    if (durationDate.before(addonDate)) {
                                        formatPeriodText(context, valid, ticketViewModel.duration.validity)
                                    } else {
                                        formatPeriodText(context, valid, validity)
                                    }
                                } else if (durationDate != null) {
                                    formatPeriodText(context, valid, ticketViewModel.duration.validity)
                                } else if (addonDate != null) {
                                    formatPeriodText(context, valid, validity)
                                } else formatPeriodText(context, valid, null)
                            } else if (purchaseType == PurchaseType2.FLEXIBLE) {
                                getFlexibleValidityText(context, this, R.string.addons_validity_flexible_default, R.string.addons_valid_flexible_next_day)
                            } else if (purchaseType == PurchaseType2.TICKET) {
                                // TICKET delegates to the ticket's own duration type, using the
                                // same helpers without any comparison.
                                ticketViewModel.duration.run {
                                    if (purchaseType == PurchaseType2.FIXED) {
                                        formatValidDate(context, activeMessage, activationTo, showDate, false)
                                    } else if (purchaseType == PurchaseType2.RELATIVE) {
                                        formatPeriodText(context, valid, validity)
                                    } else if (purchaseType == PurchaseType2.FLEXIBLE) {
                                        getFlexibleValidityText(context, this, R.string.addons_validity_flexible_default, R.string.addons_valid_flexible_next_day)
                                    } else ""

                                }
                            } else ""
                        }
                    }
                } else return ""
            } ?: run {
                return ""
            }
        } ?: run {
            return ""
        }
    }

    /**
     * [showTime] shows the second before [date].
     */
    private fun formatValidDate(context: Context, activeMessage: Int, date: Date?, showDate: Boolean, showTime: Boolean): String {
        // showTime moves the date back one second, so an end of 18:00:00 is formatted as 17:59:59.
        var validDate = date
        if (showTime) {
            when (showTime) {
                true -> validDate = validDate?.let { Date(it.time - 1000) }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // A null date gives an empty string. A non-zero activeMessage wraps the formatted date,
        // and showDate chooses date-and-time over date only.
        return if (validDate == null) "" else if (activeMessage != 0) {
            if (showDate) context.getString(activeMessage, TicketDateFormatter.formatDateTime(validDate)) else context.getString(activeMessage, TicketDateFormatter.formatDate(validDate))
        } else {
            if (showDate) TicketDateFormatter.formatDateTime(validDate) else TicketDateFormatter.formatDate(validDate)
        }
    }

    @JvmStatic
    fun getTicketTypeText(context: Context, duration: StopDisruption?, quantity: Int): String {
        // Only the RELATIVE branch uses plural and quantity.
        val plural = quantity > 1
        // Returning early on a null type means duration is non-null in every branch below.
        val purchaseType = duration?.purchaseType ?: return ""

        return when (purchaseType) {
            PurchaseType2.FIXED -> {
                duration!!.run {
                    // This return exits the function, so an incomplete fixed window gives an empty
                    // string.
                    if (activationTo == null || activationFrom == null) return ""
                    val start = TicketDateFormatter.formatValidity(context, activationFrom, includeTime = true, includeDay = false, shortenDate = false)
                    val end = TicketDateFormatter.formatValidity(context, activationTo, includeTime = true, includeDay = false, shortenDate = true)
                    context.getString(R.string.ticket_configurator_ticket_type_fixed, start, end)
                }
            }
            PurchaseType2.RELATIVE -> {
                duration!!.run {
                    formatPeriodText(context, 0, duration.validity)
                        .run {
                            if (isNotEmpty()) {
                                // return@run leaves the inner run with the resource text; an empty
                                // period falls through to the empty string.
                                return@run if (plural) {
                                    context.getString(R.string.ticket_configurator_ticket_type_relative_x_for_y, quantity, this)
                                } else {
                                    context.getString(R.string.ticket_configurator_ticket_type_relative, this)
                                }
                            }
                            ""
                        }
                }
            }
            PurchaseType2.FLEXIBLE -> {

                // Flexible text ignores quantity; a missing label yields an empty string.
                return duration!!.run {
                    getFlexibleValidityText(context, this, R.string.ticket_configurator_ticket_type_flexible,
                        R.string.ticket_configurator_ticket_type_flexible_one_day)
                }
            }
            else -> ""
        }
    }

    /**
     * Common text used in activation dialog
     */
    fun getActivationDialogMessage(context: Context, duration: StopDisruption?, showDialogActivate: Boolean): String {
        // Used whenever there is no period to describe: a null duration, an unhandled type,
        // a RELATIVE type without validity, or a FLEXIBLE type without a label.
        val activationPeriodMessage = if (showDialogActivate) R.string.activation_dialog_message else R.string.ticket_activation_dialog_title
        // showDialogActivate chooses the dialog-message resources over the ticket-validity ones
        // for both period types.
        return duration?.run {
            when (purchaseType) {
                PurchaseType2.RELATIVE -> if (validity != null) formatPeriodText(
                    context,
                    if (showDialogActivate) R.string.dialog_message_activation_until else R.string.ticket_validity_on_validation_until,
                    validity)
                else context.getString(activationPeriodMessage)
                PurchaseType2.FLEXIBLE -> getFlexibleValidityText(context, this,
                    if (showDialogActivate) R.string.dialog_message_activation_until_time_after_days else R.string.ticket_validity_time_flexible_until_time_after_days,
                    if (showDialogActivate) R.string.dialog_message_activation_period_next_day_after_activation else R.string.ticket_validity_time_flexible_next_day)
                    .ifEmpty { context.getString(activationPeriodMessage) }
                else -> context.getString(activationPeriodMessage)
            }
        } ?: context.getString(activationPeriodMessage)
    }

    fun getConfirmHeader(context: Context, duration: StopDisruption, purchaseAndActivate: Boolean): String {
        // FIXED always gets the plain purchase header. Any other type, including a null one, gets
        // the purchase-and-activate header when purchaseAndActivate is set.
        return if (purchaseAndActivate && (duration.purchaseType == null || PurchaseType2.FIXED != duration.purchaseType)) {
            context.getString(R.string.ticket_purchase_and_activate_confirm_header)
        } else {
            context.getString(R.string.ticket_purchase_confirm_header)
        }
    }


    fun getActivationPeriodText(context: Context, ticket: TicketViewModel): String {
        return ticket.run {
            when (duration?.purchaseType) {
                PurchaseType2.FIXED -> {
                    // Only a fixed ticket whose validFrom is still in the future gets the
                    // automatic-activation notice; otherwise the result is empty.
                    val date = TimeProvider.current().now()
                    if (validFrom != null && date.before(validFrom)) {
                        context.getString(R.string.ticket_validity_activate_automatically_on_validity_start_description)
                    } else ""
                }
                PurchaseType2.RELATIVE -> {
                    // A relative duration without validity gives an empty string rather than a
                    // default message.
                    if (duration.validity != null) formatPeriodText(
                        context,
                        R.string.ticket_activation_active_period_after_activation,
                        duration.validity)
                    else ""
                }
                PurchaseType2.FLEXIBLE -> {
                    // A flexible duration without a label gives an empty string here, with no
                    // fallback.
                    getFlexibleValidityText(context, duration,
                        R.string.ticket_activation_period_from_to_after_activation,
                        R.string.ticket_activation_period_next_day_after_activation)
                }
                else -> ""
            }
        }
    }

    /**
     * resId 0 works as a marker for "no wrapping resource" and returns the bare
     * ValidityPeriod.format text. A null period always gives an empty string, which callers test
     * with isNotEmpty.
     */
    fun formatPeriodText(context: Context, @StringRes resId: Int, validityPeriod: ValidityPeriod?) : String {
        return validityPeriod?.run {
            if (resId != 0) {
                context.getString(resId, ValidityPeriod.format(context, this))
            } else {
                ValidityPeriod.format(context, this)
            }
        }
            ?: run {
                ""
            }
    }
}
