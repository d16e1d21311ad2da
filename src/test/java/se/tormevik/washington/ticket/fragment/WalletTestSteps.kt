package se.tormevik.washington.ticket.fragment

import android.view.View
import android.view.ViewGroup
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.findShownText
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor

/*
 * The steps through the wallet that several tests take: its tab in the bottom navigation and the
 * rows and buttons it shows.
 */

/** Taps "Tickets" in the bottom navigation, which opens the wallet home. */
fun MainActivity.openWallet() = findViewById<View>(R.id.bottomNavigation).tapText("Tickets")

/** Waits until [text] (or, with [prefix], a text starting with it) is shown, then taps it. */
fun MainActivity.tapWhenShown(text: String, prefix: Boolean = false) {
    val root = window.decorView
    waitFor("\"$text\" shown") { root.requestLayout(); findShownText(root, text, prefix)?.let { it.width > 0 } == true }
    tap(nearestClickable(findShownText(root, text, prefix)!!))
}

/** The shown text [text] (or one starting with it, with [prefix]) once the screen shows it. */
fun MainActivity.shownText(text: String, prefix: Boolean = false): View {
    val root = window.decorView
    waitFor("\"$text\" shown") { root.requestLayout(); findShownText(root, text, prefix) != null }
    return findShownText(root, text, prefix)!!
}

/** [view] and all its descendants, each before its children. */
fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())
