package app.framework.common.ui.profile

import io.reactivex.SingleSource as x_2

import io.reactivex.functions.Consumer as g_2
import io.reactivex.functions.Function as i_2
import io.reactivex.functions.Predicate as k_2

/**
 * 將 Kotlin 函數包成 ed 類
 */
class FunctionWrapper(
        private val function: (Any?) -> Any?
) : g_2<Any?>, i_2<Any?, x_2<*>>, k_2<Any?> {
    /**
     * apply and test cast the function result unchecked. A result of another type throws
     * ClassCastException at the call site, while accept discards the result.
     */
    override fun apply(t: Any): x_2<*> =
            function(t) as x_2<*>

    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun test(p0: Any): Boolean = function(p0) as Boolean
}
