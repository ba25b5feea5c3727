package app.framework.common.ui.reader

import io.reactivex.functions.Function
import kotlin.jvm.internal.Intrinsics

class ParamChecker : Function<Any?, Any?> {
    override fun apply(e: Any): Any {
        // The input must be a Throwable; anything else throws ClassCastException. It becomes a
        // failed resource, as the catalog's error.
        return ErrorMapper(1).apply(e as Throwable)
    }
    companion object {
        // Throws for the first null value, naming it by the string that follows it.
        @JvmStatic
        fun checkParams(
            first: String?,
            firstName: String,
            second: String?,
            secondName: String,
            third: String?,
            thirdName: String,
            fourth: String?,
            fourthName: String
        ) {
            // Each name is what the thrown exception reports, so it must match the value before
            // it.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
            Intrinsics.checkNotNullParameter(fourth, fourthName)
        }
    }
}
