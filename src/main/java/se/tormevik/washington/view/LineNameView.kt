package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A line's name on a journey card: the texts it is named by, one after another. */
class LineNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setTexts(texts: List<String>) {
        text = texts.filter { it.isNotEmpty() }.joinToString(" · ")
    }
}
