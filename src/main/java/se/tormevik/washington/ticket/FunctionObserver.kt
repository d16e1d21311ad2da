/*
 * Wraps a lambda as an Observer whose equals and hashCode follow the wrapped function, so two
 * wrappers around the same function value compare equal.
 */
package se.tormevik.washington.ticket

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter  {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) = function(value)
}
