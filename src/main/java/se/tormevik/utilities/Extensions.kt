package se.tormevik.utilities

import android.content.Context
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

@OptIn(ExperimentalContracts::class)
fun Collection<*>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !this.isNullOrEmpty()
}

@OptIn(ExperimentalContracts::class)
fun Map<*, *>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !this.isNullOrEmpty()
}

/** The number as a Long; null is 0. */
fun Number?.toLongValue(): Long = this?.toLong() ?: 0L

/** A copy to iterate over while the original may change (e.g. listeners removing themselves). */
fun <T> Collection<T>.snapshot(): List<T> = synchronized(this) { ArrayList(this) }

fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

/** True when both are the same, or when one of them is not known (null). */
fun <T> T?.sameOrNull(other: T?): Boolean = this == null || other == null || this == other

@OptIn(ExperimentalContracts::class)
fun hasText(text: CharSequence?): Boolean {
    contract { returns(true) implies (text != null) }
    return !text.isNullOrBlank()
}

fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true

fun Context.isTouchExplorationEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true

/** A LiveData of [combine] applied to the latest values of both sources, updated when either changes. */
fun <A, B, R> combineLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    combine: (A?, B?) -> R?
): LiveData<R> = MediatorLiveData<R>().apply {
    addSource(first) { value = combine(it, second.value) }
    addSource(second) { value = combine(first.value, it) }
}
