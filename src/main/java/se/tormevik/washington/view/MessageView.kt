package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message strip on the dashboard: hidden until a message is set, hidden again by clearing it.
 */
class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        addView(textView)
        if (!isInEditMode) visibility = View.GONE
    }

    val message: CharSequence? get() = textView.text

    fun setMessage(message: CharSequence?) {
        textView.text = message
        visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun clear() = setMessage(null)
}
