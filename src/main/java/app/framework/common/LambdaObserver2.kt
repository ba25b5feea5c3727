package app.framework.common

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function; two of them are equal when they wrap the same function.
 */
class LambdaObserver2<T : Any?>(private val function: Function1<T, Unit>) : Observer<T>,
    FunctionAdapter {
    /**
     * Exposes the wrapped function so equals can compare with any observer that is also a
     * FunctionAdapter.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the same function that equals compares, so equal observers share a hash.
     */
    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun onChanged(t: T) {
        return function.invoke(t)
    }

}
