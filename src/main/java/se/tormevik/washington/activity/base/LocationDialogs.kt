package se.tormevik.washington.activity.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.R

/**
 * The two location prompts of an activity: the info dialog shown before the permission is asked
 * for, and the rationale dialog shown after a refusal. Each answer (true = accepted) is posted to
 * its LiveData.
 */
class LocationDialogs(private val activity: AppCompatActivity) {
    private val locationInfoResult = MutableLiveData<Boolean>()
    private val rationaleResult = MutableLiveData<Boolean>()
    private var locationCheckPending = false

    fun showLocationInfoDialog() {
        show(R.string.location_info_dialog_title, R.string.location_info_dialog_message, locationInfoResult)
    }

    fun showRationaleDialog() {
        show(R.string.location_rationale_dialog_title, R.string.location_rationale_dialog_message, rationaleResult)
    }

    fun getLocationInfoDialogResult(): LiveData<Boolean> = locationInfoResult

    fun getRationaleDialogResult(): LiveData<Boolean> = rationaleResult

    fun isLocationCheckPending(): Boolean = locationCheckPending

    fun setLocationCheckPending(pending: Boolean) {
        locationCheckPending = pending
    }

    private fun show(title: Int, message: Int, result: MutableLiveData<Boolean>) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_accept) { _, _ -> result.value = true }
            .setNegativeButton(R.string.dialog_abort) { _, _ -> result.value = false }
            .setCancelable(false)
            .show()
    }
}
