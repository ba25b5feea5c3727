package app.framework.common

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Wraps a function as a consumer, mapper or filter; every type forwards to the function.
 */
class LambdaAdapter(val type: Int, private val function: (Any?) -> Any?) :
    Consumer<Any?>, Function<Any?, Any?>, Predicate<Any?> {


    /**
     * The function's result is discarded.
     */
    override fun accept(t: Any?) {
        function(t)
    }


    override fun apply(t: Any): Any? {
        return function(t)
    }

    override fun test(t: Any): Boolean {
        // The function must return a Boolean here; any other result, null included, fails the cast
        // and throws.
        return function(t) as Boolean
    }

}
