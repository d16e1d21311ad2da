/*
 * Replaces the view's accessibility delegate with one that lets the default node info be built
 * first and then passes host and info to the handler, so the handler's changes are applied each
 * time the node is built.
 */
package se.tormevik.washington.utils

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Lets code fill in what accessibility services are told about a view, each time they ask. */
object AccessibilityDelegates {

    @JvmStatic
    fun setNodeInfoHandler(view: View, handler: (View, AccessibilityNodeInfoCompat) -> Unit) {
        // Setting a delegate replaces any delegate the view had, so only the handler from the last
        // call on a view takes effect.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // The super call fills in the defaults first, so the handler can change or add to
                // what the view reports.
                super.onInitializeAccessibilityNodeInfo(host, info)
                handler(host, info)
            }
        })
    }

    @JvmStatic
    fun setAccessibilityInfo(view: View, handler: (View, AccessibilityNodeInfoCompat) -> Unit) =
        setNodeInfoHandler(view, handler)
}
