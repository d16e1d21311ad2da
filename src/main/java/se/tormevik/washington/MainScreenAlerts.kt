package se.tormevik.washington

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.emergency.EmergencyStateValidator

/**
 * Joins the main screen's state (MainScreenViewModel) to the activity: an emergency state the
 * backend answered an error report with becomes the main screen's alert, shown as a dialog, which
 * closes when the state ends.
 */
object MainScreenAlerts {

    @JvmStatic
    fun attach(activity: AppCompatActivity): MainScreenViewModel {
        val viewModel = ViewModelProvider(activity).get(MainScreenViewModel::class.java)
        var dialog: AlertDialog? = null
        viewModel.getJourneyState().observe(activity) { state ->
            // A state that is no (longer an) emergency closes the alert.
            if (EmergencyStateValidator.isValid(state)) viewModel.postAlert(state.message.orEmpty(), "", state.title, false, true)
            else dialog?.dismiss()
        }
        viewModel.getAlertEvent().observe(activity) { alert ->
            dialog?.dismiss()
            dialog = MaterialAlertDialogBuilder(activity)
                .setTitle(alert.title)
                .setMessage(listOf(alert.message, alert.messageDetails).filter { it.isNotEmpty() }.joinToString("\n"))
                .setCancelable(alert.dismissable)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.triggerDismiss() }
                .show()
        }
        return viewModel
    }
}
