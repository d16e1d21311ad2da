/*
 * Builds a screen for one backend HTML information text, without a layout file. The fragment reads
 * an InfoType from its arguments and uses that type's title for a toolbar and its StringKey to
 * fetch the text. It then stacks the toolbar and the text in code. InfoType parcels itself by
 * constant name, so it can travel in the arguments bundle and come back as the same constant. The
 * text is fetched from the information provider each time the view is created.
 */
package se.tormevik.washington.view

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.information.StringKey
import se.tormevik.washington.injection.ServiceLocator

/**
 * Shows an information text of the backend (HTML) for the kind of information it is opened with
 * (argument "htmlInfoType").
 */
class HtmlInfoFragment : BaseFragment() {

    /**
     * Which information text is shown, with its screen title.
     */
    enum class InfoType(val key: StringKey, val titleRes: Int) : Parcelable {
        TICKET(StringKey.TICKET_INFO, R.string.ticket_configurator_info_button);

        override fun describeContents(): Int = 0

        /**
         * Only the constant name is written, and createFromParcel reads it back with valueOf, so
         * the two must stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InfoType> {
                override fun createFromParcel(source: Parcel): InfoType = valueOf(source.readString()!!)

                override fun newArray(size: Int): Array<InfoType?> = arrayOfNulls(size)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing argument falls back to TICKET, which is the only type.
        val infoType = BundleCompat.getParcelable(requireArguments(), "htmlInfoType", InfoType::class.java)
            ?: InfoType.TICKET
        val toolbar = Toolbar(context).apply { title = getString(infoType.titleRes) }
        val text = TextView(context).apply {
            id = R.id.htmlInfoText
            // A null text becomes an empty view instead of a failure.
            val html = ServiceLocator.getInformationProvider().getText(infoType.key).orEmpty()
            setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
            // This converts 16 dp to pixels: at density 2.0 it gives 32 px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon = true)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Only the text scrolls; the toolbar stays fixed above it.
            addView(ScrollView(context).apply { addView(text) })
        }
    }
}
