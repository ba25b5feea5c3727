/*
 * Adapts a Kotlin lambda to RxJava's Consumer so it can be handed to operators and subscribe calls
 * that take one; the value reaches the lambda untouched and may be null.
 */
package app.framework.common.ui.activitycenter

import io.reactivex.functions.Consumer

/** Passes each accepted value to [callback]; [caseIndex] marks the call site that created it. */
class FunctionConsumer(
    private val caseIndex: Int,
    private val callback: (Any?) -> Unit
) : Consumer<Any?> {

    override fun accept(result: Any?) {
        // Every branch, else included, makes the same call, so caseIndex has no effect on
        // behavior; a negative index or one above 28 lands in else with the same result. An
        // exception from the callback is not caught here and leaves accept to the RxJava caller.
        when (caseIndex) {
            0 -> callback(result)
            1 -> callback(result)
            2 -> callback(result)
            3 -> callback(result)
            4 -> callback(result)
            5 -> callback(result)
            6 -> callback(result)
            7 -> callback(result)
            8 -> callback(result)
            9 -> callback(result)
            10 -> callback(result)
            11 -> callback(result)
            12 -> callback(result)
            13 -> callback(result)
            14 -> callback(result)
            15 -> callback(result)
            16 -> callback(result)
            17 -> callback(result)
            18 -> callback(result)
            19 -> callback(result)
            20 -> callback(result)
            21 -> callback(result)
            22 -> callback(result)
            23 -> callback(result)
            24 -> callback(result)
            25 -> callback(result)
            26 -> callback(result)
            27 -> callback(result)
            28 -> callback(result)
            else -> callback(result)
        }
    }
}
