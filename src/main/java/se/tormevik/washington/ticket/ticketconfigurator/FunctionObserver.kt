/*
 * Adapts a Kotlin lambda to a LiveData Observer, forwarding each onChanged value to the lambda.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(function: (T) -> Unit) : Observer<T>, FunctionAdapter {
   private val function: (T) -> Unit

   init {
      this.function = function;
   }

   override fun getFunctionDelegate(): Function<*> = this.function

   /**
    * Equality and hashing follow the wrapped lambda, so two adapters around the same lambda
    * compare equal and share a hash code; the other object must be both an Observer and a
    * FunctionAdapter.
    */
   override fun equals(other: Any?): Boolean {
      return if (other is Observer<*> && other is FunctionAdapter) this.getFunctionDelegate() == other.getFunctionDelegate() else false;
   }

   override fun hashCode(): Int {
      return this.getFunctionDelegate().hashCode();
   }

   override fun onChanged(t: T) {
      this.function.invoke(t);
   }
}
