/*
 * Holds the icon and texts for one payment option row. One constructor takes strings directly. The
 * other takes string resource ids and resolves them through getStringOrEmpty, where 0 yields an
 * empty string. The accessibility description is built once at construction from the header and
 * subtitle, and it is wrapped in a hidden-option text when the option is not selected. Subclasses
 * override the header per mode, the titles, the preselection and the expiry fields.
 */
package se.tormevik.washington.configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.payment.PaymentAction

abstract class PaymentOptionUi(
    @DrawableRes val iconRes: Int,
    private val headerText: String,
    private val subtitle: String?,
    private val setupButtonText: String = "",
    private val contentDescription: String =
        ServiceLocator.context().run {
            /**
             * Evaluated at construction from this call's header and subtitle; a null subtitle is
             * still passed as a format argument.
             */
            getString(
                R.string.content_description_payment_type,
                headerText,
                subtitle
            )
        }
) {
    companion object {
        /**
         * Id 0 returns an empty string without a resource lookup, so callers can pass 0 for absent
         * text.
         */
        fun getStringOrEmpty(
            @StringRes res: Int
        ): String = if (res == 0) "" else ServiceLocator.context().resources.getString(res)
    }

    // This constructor never passes contentDescription, so the default is built from the already
    // resolved strings.
    constructor(
        @DrawableRes iconRes: Int,
        @StringRes headerText: Int,
        @StringRes subtitle: Int,
        @StringRes setupButtonText: Int = 0,

    ) : this(
        iconRes,
        getStringOrEmpty(headerText),
        getStringOrEmpty(subtitle),
        getStringOrEmpty(setupButtonText)
    )

    // Both base titles resolve id 0 and so return an empty string unless overridden.
    open fun getTitle() = getStringOrEmpty(0)

    open fun getSecondaryTitle() = getStringOrEmpty(0)

    fun getDescription() = subtitle

    open fun getHeaderText(mode: PaymentAction): String {
        return headerText
    }

    fun getButtonText(): String {
        return setupButtonText
    }

    var enabledByDefault = false
    open val isPreselected
        get() = enabledByDefault
    open var hint: String? = null

    // SELECT mode with selected true gives 1, and every other case gives 2. For example, EDIT mode
    // with selected true gives 2.
    fun getSortOrder(mode: PaymentAction, selected: Boolean) =
        if (isSelectedInMode(mode, selected)) 1 else 2

    fun isSelectedInMode(mode: PaymentAction, selected: Boolean) =
        mode == PaymentAction.SELECT && selected

    // A selected option uses the plain description; any other option gets it wrapped in the
    // hidden-option string.
    fun getContentDescriptionFor(selected: Boolean) = if (selected) contentDescription
    else ServiceLocator.context().getString(R.string.content_description_payment_option_hidden, contentDescription)

    // The names the payment options list reads these texts by.
    fun actionText(mode: PaymentAction) = getHeaderText(mode)
    fun contentDescription(selected: Boolean) = getContentDescriptionFor(selected)
    val actionLabel: String get() = getButtonText()

    // Only card options have an expiry date.
    open val expiryDate: String? get() = null
    // The base is never expired, so only overriding subclasses report expiry.
    open val isExpired: Boolean get() = false
}
