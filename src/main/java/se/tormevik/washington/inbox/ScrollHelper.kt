package se.tormevik.washington.inbox

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** Scrolls a list laid out inside a NestedScrollView so that the row at a position shows. */
object ScrollHelper {
    @JvmStatic
    fun scrollTo(recyclerView: RecyclerView, scrollView: NestedScrollView, position: Int) {
        recyclerView.post {
            val row = recyclerView.layoutManager?.findViewByPosition(position)
            if (row != null) {
                scrollView.smoothScrollTo(0, recyclerView.top + row.top)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
    }
}
