package se.tormevik.washington.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar

/**
 * View helpers, called both as ViewUtils.show(view) and as extensions inside with(ViewUtils) or
 * after importing them (view.show()).
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Hides the view: gone, or invisible when it should keep its space. */
    @JvmStatic
    @JvmOverloads
    fun hide(view: View, keepSpace: Boolean = false) {
        view.visibility = if (keepSpace) View.INVISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmName("showView")
    fun View.show() = show(this)

    @JvmName("hideView")
    fun View.hide() = hide(this)

    @JvmName("setViewGone")
    fun View.setGone() = hide(this)

    @JvmName("setViewVisible")
    fun View.setVisible(visible: Boolean) = setVisible(this, visible)

    /** Shown when [visible]; otherwise invisible when [keepSpace], gone when not. */
    fun View.setVisibleOrInvisible(visible: Boolean, keepSpace: Boolean) {
        visibility = when {
            visible -> View.VISIBLE
            keepSpace -> View.INVISIBLE
            else -> View.GONE
        }
    }

    fun View.showIf(condition: Boolean) = setVisible(this, condition)

    fun View.showIfNotNull(value: Any?) = setVisible(this, value != null)

    /** Enables or disables the view and all views inside it, dimming them when disabled. */
    fun View.setEnabledState(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else DISABLED_ALPHA
        (this as? ViewGroup)?.children?.forEach { setEnabledRecursively(it, enabled) }
    }

    /** Turns the arrow of a row to point down (an expandable row). */
    @JvmStatic
    fun rotate(view: View) {
        view.rotation = 90f
    }

    /** Marks the text as a heading for accessibility services. */
    @JvmStatic
    fun applyHeadingStyle(view: TextView) {
        ViewCompat.setAccessibilityHeading(view, true)
    }

    fun TextView.styleAsHeader() = applyHeadingStyle(this)

    @JvmStatic
    fun setupHeader(view: TextView) = applyHeadingStyle(view)

    /** Images in list rows are decoration: accessibility services skip them. */
    fun ImageView.applyStyle() {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /** Secondary texts of list rows are read together with their row, not on their own. */
    fun TextView.applyStyle() {
        isFocusable = false
    }

    /** Pads the view by the system bars, so that its content is not drawn under them. */
    @JvmStatic
    fun applyInsets(view: View) {
        val start = view.paddingTop
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = start + bars.top, bottom = bottom + bars.bottom)
            insets
        }
    }

    /** A vertical list with dividers between its rows. */
    @JvmStatic
    fun setUpRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
    }

    fun RecyclerView.setupList() = setUpRecyclerView(this)

    @JvmStatic
    fun setup(recyclerView: RecyclerView) = setUpRecyclerView(recyclerView)

    /**
     * Dividers between rows; with [aboveTitles], a divider is drawn only above the rows that
     * hold a view with the id [titleId] (the start of each group).
     */
    fun RecyclerView.addItemDecoration(aboveTitles: Boolean, @IdRes titleId: Int) {
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        if (!aboveTitles) {
            addItemDecoration(divider)
            return
        }
        val drawable = divider.drawable ?: return
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            private fun isTitle(view: View) = view.findViewById<View>(titleId) != null

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (isTitle(view) && parent.getChildAdapterPosition(view) > 0) outRect.top = drawable.intrinsicHeight
            }

            override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                parent.children.filter { isTitle(it) && parent.getChildAdapterPosition(it) > 0 }.forEach { child ->
                    val top = child.top - drawable.intrinsicHeight
                    drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, child.top)
                    drawable.draw(canvas)
                }
            }
        })
    }

    /** The toolbar's navigation (up) button, if it has one. */
    @JvmStatic
    fun findNavigationButton(toolbar: Toolbar?): View? {
        val description = toolbar?.navigationContentDescription
        return toolbar?.children?.firstOrNull { it is ImageView && it.contentDescription == description && description != null }
            ?: toolbar?.children?.firstOrNull { it is ImageView }
    }

    /** Moves the accessibility focus to the view, e.g. when a screen opens. */
    @JvmStatic
    fun requestAccessibilityFocus(view: View?) {
        view ?: return
        view.post {
            view.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Bottom space below the scrolled content, so that its end can scroll clear of what lies over
     * the bottom of the screen; larger when [large].
     */
    @JvmStatic
    fun adjustScrollSpacing(container: ViewGroup, scrollView: View, large: Boolean) {
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, if (large) LARGE_SPACING_DP else SPACING_DP, container.resources.displayMetrics
        ).toInt()
        container.updatePadding(bottom = spacing)
        scrollView.requestLayout()
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View, message: String?) {
        if (message.isNullOrEmpty()) return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View, @StringRes message: Int) =
        showSnackbar(context, view, context.getString(message))

    @JvmStatic
    fun showMessage(view: View, @StringRes message: Int) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        (view as? ViewGroup)?.children?.forEach { setEnabledRecursively(it, enabled) }
    }

    private const val DISABLED_ALPHA = 0.5f
    private const val SPACING_DP = 16f
    private const val LARGE_SPACING_DP = 96f
}
