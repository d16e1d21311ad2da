package se.tormevik.washington.view.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped answer of the simple confirm dialogs: [confirm] counts one confirmation, which
 * whoever opened the dialog observes in [confirmed].
 */
class DialogViewModel : ViewModel() {
    private val confirmations = MutableLiveData<Int>()

    val confirmed: LiveData<Int> get() = confirmations

    fun confirm() {
        confirmations.value = (confirmations.value ?: 0) + 1
    }
}
