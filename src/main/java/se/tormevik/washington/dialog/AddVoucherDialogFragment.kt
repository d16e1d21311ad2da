/*
 * Lets the user type a voucher code and submit it to an activity-scoped VoucherViewModel. A text
 * watcher keeps the confirm button and end icon in step with whether the field has text.
 * Submitting by button or keyboard goes through verifyCode, which locks the input, shows progress
 * and starts observing the result. On success the added voucher is announced for accessibility and
 * the dialog closes. On failure the input is unlocked and the error is shown inline or in a
 * confirmation dialog, and the view model's voucher state is reset when the view is destroyed.
 */
package se.tormevik.washington.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.utilities.isTouchExplorationEnabled
import se.tormevik.utilities.showToast
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult as DataResult
import se.tormevik.washington.databinding.AddVoucherDialogBinding
import se.tormevik.washington.fragment.navigate
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketFormatter
import se.tormevik.washington.utils.VoucherCodeFormatter
import se.tormevik.washington.utils.ViewUtils2
import se.tormevik.washington.view.KeyboardUtils
import se.tormevik.washington.vouchers.VoucherModel
import se.tormevik.washington.vouchers.VoucherViewModel

class AddVoucherDialogFragment : DialogFragment() {

	/**
	 * Assigned in the show listener, so it is null before the dialog is shown, and
	 * toggleConfirmButton does nothing until then.
	 */
	private var addButton: Button? = null

	private var binding: AddVoucherDialogBinding? = null

	/**
	 * Scoped to the activity, so the voucher result and state outlive this dialog and are shared
	 * with anything using the same activity scope.
	 */
	private val viewModel: VoucherViewModel by lazy {
		ViewModelProvider(requireActivity()).get(VoucherViewModel::class.java)
	}

	private fun observeViewModel() {
		// One observer at a time: each submit observes again.
		viewModel.voucherResult.removeObservers(this)
		// A null value is skipped. Any result that isn't a success goes to showVoucherError.
		viewModel.voucherResult.observe(this) {
			if (it == null) return@observe
			when {
				it.isSuccess() -> {
					binding?.let { binding ->
						it.data?.let { voucher ->
							showToast(binding.header.context, String.format("[Debug: code added, value: %s]", voucher.ticket.toString()))
							val voucherCode = VoucherCodeFormatter.format(voucher.voucherCode)
							val ticket = TicketFormatter.format(voucher.ticket, binding.header.context)
							binding.header.announceForAccessibility(
								binding.header.context.getString(R.string.content_description_voucher_added, voucherCode, ticket)
							)
						}
					}
					// The dialog is dismissed only on success; an error leaves it open so the code
					// can be corrected.
					this.dialog?.dismiss()
				}
				else -> {
					showVoucherError(it)
				}
			}
		}
	}

	/**
	 * Undoes the locking done by verifyCode, then routes the error. An inline error goes under the
	 * field. Otherwise a confirmation dialog opens, but only when both message and details are
	 * non-null; if either is null, nothing is shown.
	 */
	private fun showVoucherError(error: DataResult<VoucherModel>) {

		binding?.progressBar?.visibility = View.GONE
		refreshInputState()
		binding?.codeInput?.isEnabled = true
		toggleConfirmButton(true)

		if (error.isInlineError()) {
			binding?.codeInputLayout?.error = error.errorViewModel.messageDetails
		} else if (
			error.errorViewModel.message != null &&
			error.errorViewModel.messageDetails != null
		) {
			val action = ConfirmationDialogFragmentDirections.actionGlobalConfirmationDialogFragment(
				error.errorViewModel.message ?: "",
					error.errorViewModel.messageDetails ?: "",
					android.R.string.ok,
					0,
					null,
					null
			)
			navigate(
				R.id.addVoucherDialogFragment,
				action
			)
		}
	}

	private fun toggleConfirmButton(enable: Boolean) {
		addButton?.run {
			ViewUtils2.setButtonEnabled(this, enable)
		}
	}

	/**
	 * The end icon shows only when the field has text. For example, an empty field hides the icon
	 * and leaves the progress bar as it was, while any text hides the progress bar.
	 */
	private fun refreshInputState() {
		val codeText = binding?.codeInput?.text
		val enableUi = !codeText.isNullOrEmpty()
			binding?.apply {
			codeInputLayout.isEndIconVisible = enableUi
		}

		if (enableUi) {
			binding?.progressBar?.visibility = View.GONE
		}
	}

	/**
	 * Only onTextChanged does work: each edit clears the inline error and re-derives the button
	 * and icon state from the current text.
	 */
	private class VoucherCodeTextWatcher(
		private val binding: AddVoucherDialogBinding,
		private val fragment: AddVoucherDialogFragment
	) : TextWatcher {

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.codeInputLayout.error = null
			val codeInput = binding.codeInput.text
		    val enableButton = !codeInput.isNullOrEmpty()
		    fragment.toggleConfirmButton(enableButton)
			fragment.refreshInputState()
		}

		override fun afterTextChanged(s: Editable) {
		}
	}

	/**
	 * Observing happens before addVoucher, so the observer is in place for the result.
	 * observeViewModel drops earlier observers, so repeated submits don't stack up.
	 */
	private fun verifyCode() {
		observeViewModel()
		binding?.progressBar?.visibility = View.VISIBLE
		binding?.codeInputLayout?.isEndIconVisible = false
		toggleConfirmButton(false)
		binding?.codeInput?.isEnabled = false

			// The code is trimmed before it is sent; with no binding, an empty string is sent
			// instead.
			viewModel.addVoucher(binding?.codeInput?.text?.toString()?.trim() ?: "", R.id.addVoucherDialogFragment)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val binding = AddVoucherDialogBinding.inflate(LayoutInflater.from(requireContext()))

		this.binding = binding

		// Marks the header as a heading for screen readers.
		ViewCompat.setAccessibilityHeading(binding.header, true)

		with(binding.codeInput) {
			addTextChangedListener(VoucherCodeTextWatcher(binding, this@AddVoucherDialogFragment))
			setOnEditorActionListener { v, actionId, event ->
				val isEnterKey = event?.keyCode == KeyEvent.KEYCODE_ENTER
				// The Enter key or IME Done submits only while the confirm button is enabled, that
				// is, while there is text and no request is running. Otherwise it returns false so
				// the system handles the key.
				if ((isEnterKey || actionId == EditorInfo.IME_ACTION_DONE) && addButton?.isEnabled == true) {
					verifyCode()
					// Consume event
					true
				} else false
			}

			// This listener runs once: it removes itself on first focus and posts the keyboard
			// call, so that call runs after the focus change has finished.
			onFocusChangeListener = object : OnFocusChangeListener {
				override fun onFocusChange(v: View, hasFocus: Boolean) {
					if (hasFocus) {
						// Unset the listener
						onFocusChangeListener = null
						// Show the keyboard in a posted runnable after the focus change
						post {
							KeyboardUtils.show(binding.codeInput)
						}
					}
				}
			}
		}

		// The hint is filled with the minimum and maximum code lengths, 8 and 12.
		binding.codeInputLayout.hint =
			binding.codeInputLayout.context.getString(
				R.string.vouchers_add_dialog_hint,
				minCodeLength.toString(), maxCodeLength.toString())

		// The positive button starts with a null listener, and the show listener below swaps in
		// verifyCode, because the default handler would dismiss the dialog.
		return MaterialAlertDialogBuilder(binding.root.context, R.style.AppTheme_Dialog)
			.setView(binding.root)
			.setPositiveButton(R.string.vouchers_add_dialog_confirm_button, null)
			.setNegativeButton(R.string.vouchers_add_dialog_cancel_button, null)
			.create()
			.apply {
				// Replace the positive button's click handling so the dialog isn't dismissed automatically
				setOnShowListener {
					addButton = getButton(AlertDialog.BUTTON_POSITIVE).apply {
						setOnClickListener { verifyCode() }
					}
					// The button starts disabled. A prefilled code is set only on first creation,
					// so restored text isn't overwritten, and setText fires the watcher, which
					// then enables the button.
					toggleConfirmButton(false)
					// A kiosk link's code (ARG_VOUCHER_CODE) is entered as if typed.
					if (savedInstanceState == null) arguments?.getString(ARG_VOUCHER_CODE)?.let { binding.codeInput.setText(it) }

					// With touch exploration on, a hover event moves accessibility focus to the
					// header instead of focusing the input.
					if (binding.header.context.isTouchExplorationEnabled()) {
						binding.header.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
					} else {
						binding.codeInput.requestFocus()
					}
				}
			}
	}

	override fun onDestroyView() {
		// Resets the view model's voucher state when this view goes away, since the
		// activity-scoped view model outlives the dialog.
		viewModel.resetVoucherState(true)
		super.onDestroyView()
	}

	companion object {
		private const val minCodeLength: Int = 8
		private const val maxCodeLength: Int = 12
		/** The voucher code the dialog opens with (a kiosk link's), or none. */
		const val ARG_VOUCHER_CODE = "voucherCode"
	}

	override fun onStart() {
		super.onStart()
		// The screen is tracked on every onStart, so returning from the background counts again.
		ServiceLocator.getAnalyticsTracker().trackScreen(requireActivity(), R.string.screen_add_voucher)
	}
}
