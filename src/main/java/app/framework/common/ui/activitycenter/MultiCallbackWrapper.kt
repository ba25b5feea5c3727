/*
 * Lets one Kotlin lambda serve as an RxJava Consumer, Function or Predicate, so a single object
 * fits whichever operator a call site needs. accept discards the lambda's result, apply returns it
 * as the mapped value, and test casts it to Boolean. The caseIndex never changes which call is
 * made, since every when branch forwards the input unchanged to the same lambda.
 */
package app.framework.common.ui.activitycenter

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** Hands each value to [callback] as a consumer, function or predicate; [caseIndex] marks the call site. */
class MultiCallbackWrapper(
    private val caseIndex: Int,
    private val callback: (Any?) -> Any?
) : Consumer<Any?>, Function<Any?, Any?>, Predicate<Any?> {

    /**
     * The lambda's return value is dropped here, and a null input is passed on as is.
     */
    override fun accept(input: Any?) {
        when (caseIndex) {
            0 -> callback(input)
            1 -> callback(input)
            2 -> callback(input)
            3 -> callback(input)
            4 -> callback(input)
            5 -> callback(input)
            6 -> callback(input)
            7 -> callback(input)
            8 -> callback(input)
            9 -> callback(input)
            10 -> callback(input)
            11 -> callback(input)
            12 -> callback(input)
            13 -> callback(input)
            14 -> callback(input)
            15 -> callback(input)
            16 -> callback(input)
            17 -> callback(input)
            18 -> callback(input)
            19 -> callback(input)
            20 -> callback(input)
            21 -> callback(input)
            22 -> callback(input)
            23 -> callback(input)
            24 -> callback(input)
            25 -> callback(input)
            26 -> callback(input)
            27 -> callback(input)
            28 -> callback(input)
            else -> callback(input)
        }
    }

    /**
     * Indexes 6, 7, 8, 27 and 28 have no branch of their own and fall to else, which makes the
     * same call. RxJava 2 operators such as map reject a null result, so a lambda used through
     * apply there needs to return a non-null value.
     */
    override fun apply(input: Any): Any? {
        return when (caseIndex) {
            0 -> callback(input)
            1 -> callback(input)
            2 -> callback(input)
            3 -> callback(input)
            4 -> callback(input)
            5 -> callback(input)
            9 -> callback(input)
            10 -> callback(input)
            11 -> callback(input)
            12 -> callback(input)
            13 -> callback(input)
            14 -> callback(input)
            15 -> callback(input)
            16 -> callback(input)
            17 -> callback(input)
            18 -> callback(input)
            19 -> callback(input)
            20 -> callback(input)
            21 -> callback(input)
            22 -> callback(input)
            23 -> callback(input)
            24 -> callback(input)
            25 -> callback(input)
            26 -> callback(input)
            else -> callback(input)
        }
    }

    /**
     * The cast throws when the lambda returns null or a non-Boolean; a lambda returning 1, for
     * example, fails here instead of counting as true.
     */
    override fun test(input: Any): Boolean {
        return when (caseIndex) {
            6 -> callback(input) as Boolean
            7 -> callback(input) as Boolean
            else -> callback(input) as Boolean
        }
    }
}
