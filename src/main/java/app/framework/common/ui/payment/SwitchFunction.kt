package app.framework.common.ui.payment

// Shared function wrapper; `type` tells the call sites apart.
class SwitchFunction(val type: Int, val function: (Any?) -> Any?): io.reactivex.functions.Function<Any?, Any?> {
    /**
     * Every type, listed or not, calls function with p and returns its result.
     */
    override fun apply(p: Any): Any? {
        return when(type) {
            0 -> function(p)
            1 -> function(p)
            else -> function(p)
        }
    }
}
