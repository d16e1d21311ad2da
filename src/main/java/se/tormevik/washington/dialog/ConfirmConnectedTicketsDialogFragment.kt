/*
 * Shows an alert whose message comes from the navigation arguments, with an error ticket icon in a
 * custom layout and an OK button. Both the icon and the button are added only when an activity and
 * a context are available.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.R
import se.tormevik.washington.utils.ViewUtils2

class ConfirmConnectedTicketsDialogFragment : DialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Style 0 is the normal dialog style, combined with the app's dialog theme.
		setStyle(0, R.style.AppTheme_Dialog)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		val alertBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)

		//Args
		val args = ConfirmConnectedTicketsDialogFragmentArgs.fromBundle(requireArguments())
		val message = args.message

		//Texts
		val okText = context?.getString(android.R.string.ok)

		alertBuilder.setMessage(message)
		// The layout is inflated with a null parent because the alert dialog supplies its own
		// container. With no activity, no icon view is set.
		val contentView = activity?.layoutInflater?.inflate(R.layout.dialog_icon, null)
		contentView?.let { view: View ->
			alertBuilder.setView(view)
			val icon = view.findViewById<ImageView>(R.id.dialogIcon)
			icon.setImageResource(R.drawable.vector_ticket_error_exclamation)
			ViewUtils2.applyIconStyle(icon)
		}
		// The OK button is added only when its text could be resolved. The alert dialog dismisses
		// itself on the click, after calling onOkClicked.
		okText?.let { okButtonText: String ->
			alertBuilder.setPositiveButton(okButtonText) { dialogInterface: DialogInterface, i: Int -> onOkClicked(dialogInterface, i) }

		}
		return alertBuilder.create()
	}

	private fun onOkClicked(dialogInterface: DialogInterface, i: Int) {
	}

}
