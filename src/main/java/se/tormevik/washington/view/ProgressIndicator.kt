package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult

/**
 * The loading view of a list screen: a spinner with an optional message while loading, an error
 * text with a retry button when loading failed, or nothing once the content is there.
 */
class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State { LOADING, ERROR, EMPTY, DONE }

    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryButton = Button(context).apply { setText(R.string.progress_indicator_retry) }
    private var callback: RefreshListener? = null

    var state: State = State.DONE
        private set

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(progressBar)
            addView(messageView)
            addView(retryButton)
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        retryButton.setOnClickListener { callback?.onRefresh() }
        showDone()
    }

    fun setCallback(listener: RefreshListener?) {
        callback = listener
    }

    val messageText: CharSequence get() = messageView.text

    fun showLoading(message: String? = null) {
        state = State.LOADING
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        setMessage(message)
        retryButton.visibility = View.GONE
    }

    /** Shows the spinner with [label] under it (no text when empty). */
    fun setLabel(label: String) = showLoading(label)

    fun showError(title: String?, message: String?) {
        state = State.ERROR
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        setMessage(listOfNotNull(title?.takeIf { it.isNotEmpty() }, message?.takeIf { it.isNotEmpty() })
            .joinToString("\n").ifEmpty { context.getString(R.string.progress_indicator_error) })
        retryButton.visibility = if (callback != null) View.VISIBLE else View.GONE
    }

    fun showEmpty(message: String? = null) {
        state = State.EMPTY
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        setMessage(message)
        retryButton.visibility = View.GONE
    }

    fun showDone() {
        state = State.DONE
        visibility = View.GONE
    }

    /**
     * Shows a loading state: an [ApiResult] by its status, a Boolean as loading or done, a
     * [State] as it is, anything else (an empty model) as empty, null as done.
     */
    fun setState(model: Any?) {
        when (model) {
            null -> showDone()
            is State -> when (model) {
                State.LOADING -> showLoading()
                State.ERROR -> showError(null, null)
                State.EMPTY -> showEmpty()
                State.DONE -> showDone()
            }
            is Boolean -> if (model) showLoading() else showDone()
            is ApiResult<*> -> when {
                model.isLoading() -> showLoading()
                model.isSuccessOrInitial() -> showDone()
                else -> showError(model.errorViewModel.title, model.errorViewModel.detail)
            }
            else -> showEmpty()
        }
    }

    private fun setMessage(message: String?) {
        messageView.text = message
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
