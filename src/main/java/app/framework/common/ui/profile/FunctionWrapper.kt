/*
 * Adapts one Kotlin lambda to RxJava's Consumer, Function and Predicate, so it can be passed where
 * any of the three is needed.
 */
package app.framework.common.ui.profile

import io.reactivex.SingleSource

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * 將 Kotlin 函數包成 ed 類
 */
class FunctionWrapper(
        private val function: (Any?) -> Any?
) : Consumer<Any?>, Function<Any?, SingleSource<*>>, Predicate<Any?> {
    /**
     * The result is cast unchecked; a function returning something other than a SingleSource here,
     * or a Boolean in test, throws ClassCastException.
     */
    override fun apply(t: Any): SingleSource<*> =
            function(t) as SingleSource<*>

    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun test(p0: Any): Boolean = function(p0) as Boolean
}
