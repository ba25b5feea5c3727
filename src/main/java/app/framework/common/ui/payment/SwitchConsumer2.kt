/*
 * Wraps one lambda as both an RxJava Function and a Consumer. Every type value, including unlisted
 * ones, calls the same lambda, so type only labels the instance.
 */
package app.framework.common.ui.payment

// Shared function and consumer wrapper; `type` tells the call sites apart.
class SwitchConsumer2(val type: Int, val function: (Any?) -> Any?): io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    /**
     * The parameter is declared non-null, so when used as a Function it receives non-null items,
     * and the lambda's result is returned unchanged.
     */
    override fun apply(p: Any): Any? {
        return when(type) {
            0-> function(p)
            else-> function(p)
        }
    }
    /**
     * accept discards the lambda's return value, whereas apply passes it on.
     */
    override fun accept(v: Any?) {
        when(type) {
            0-> function(v)
            1-> function(v)
            2-> function(v)
            3-> function(v)
            4-> function(v)
            5-> function(v)
            6-> function(v)
            7-> function(v)
            8-> function(v)
            9-> function(v)
            10-> function(v)
            11-> function(v)
            12-> function(v)
            13-> function(v)
            14-> function(v)
            15-> function(v)
            16-> function(v)
            17-> function(v)
            18-> function(v)
            19-> function(v)
            20-> function(v)
            21-> function(v)
            22-> function(v)
            23-> function(v)
            24-> function(v)
            25-> function(v)
            26-> function(v)
            27-> function(v)
            28-> function(v)
            else-> function(v)
        }
    }
}
