package se.tormevik.washington.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.NimSearchViewBinding

/**
 * A From or To field of the journey search: a prefix label, a text input and a clear icon shown
 * while there is text.
 */
class NimSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: NimSearchViewBinding = NimSearchViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var textListener: ((String) -> Unit)? = null

    init {
        binding.clearIcon.setOnClickListener { binding.input.setText("") }
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.clearIcon.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                textListener?.invoke(s?.toString() ?: "")
            }
        })
        binding.clearIcon.visibility = View.GONE
        // From and To hold an input of the same id: the screen sets their texts, none is restored.
        binding.input.isSaveEnabled = false
    }

    var prefix: CharSequence?
        get() = binding.prefix.text
        set(value) { binding.prefix.text = value }

    var text: String
        get() = binding.input.text?.toString() ?: ""
        set(value) {
            binding.input.setText(value)
        }

    /** Sets the text without telling the text listener. */
    fun setTextSilently(value: String?) {
        val listener = textListener
        textListener = null
        binding.input.setText(value ?: "")
        textListener = listener
    }

    fun setOnTextChangedListener(listener: ((String) -> Unit)?) {
        textListener = listener
    }
}
