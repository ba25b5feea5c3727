package com.elritix.data

import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Adapts a Kotlin function to the reactive function and predicate interfaces;
 * [type] tells which call site created the adapter.
 */
class FunctionWrapper(
    val type: Int,
    val mapper: (Any?) -> Any?
) : Function<Any?, Any?>, Predicate<Any?> {
    /**
     * Every type value calls mapper in the same way, so type never changes the result.
     */
    override fun apply(o: Any): Any? {
        return when (type) {
            0 -> mapper(o)
            1 -> mapper(o)
            2 -> mapper(o)
            3 -> mapper(o)
            4 -> mapper(o)
            6 -> mapper(o)
            7 -> mapper(o)
            8 -> mapper(o)
            else -> mapper(o)
        }
    }

    /**
     * mapper must return a Boolean here. Any other value, including null, makes the cast throw.
     */
    override fun test(t: Any): Boolean {
        val function = mapper
        val result = function(t)
        val boolResult = result as Boolean
        return boolResult
    }
}
