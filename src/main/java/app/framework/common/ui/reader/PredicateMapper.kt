/*
 * Wraps one lambda as both an RxJava Function and a Predicate: apply casts its result by kind,
 * while test casts it to Boolean.
 */
package app.framework.common.ui.reader

import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class PredicateMapper(private val kind: Int, private val predicate: (Any?) -> Any?) : Function<Any?, Any?>, Predicate<Any?> {
    /**
     * kind 0 is the catalog's mapping; other kinds only cast the result.
     */
    override fun apply(t: Any): Any? {
        return when (kind) {
            0 -> predicate(t)
            1 -> predicate(t) as io.reactivex.SingleSource<*>
            else -> predicate(t) as c2.c_2
        }
    }

    override fun test(t: Any): Boolean {
        // A null or non-Boolean result throws here.
        return predicate(t) as Boolean
    }

}
