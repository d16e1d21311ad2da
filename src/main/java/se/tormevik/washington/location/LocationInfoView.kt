package se.tormevik.washington.location

import android.view.View
import android.widget.Button
import android.widget.TextView
import se.tormevik.washington.activity.base.LocationController

/**
 * The views of a "location is off" notice: its text, the button that asks for location again, and
 * the view that holds both; [controller] answers for the location state.
 */
class LocationInfoView(
    val infoText: TextView,
    val updateButton: Button,
    val updateView: View,
    val controller: LocationController
)
