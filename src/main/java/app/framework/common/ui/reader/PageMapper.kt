package app.framework.common.ui.reader

import group.deny.app.reader.BookPageView2
import io.reactivex.functions.Function

class PageMapper(private val function: (Any?) -> Any?, private val kind: Int) : Function<Any?, Any?>, BookPageView2.Callback {
    override fun apply(t: Any): Any? {
        // kind 0 is the report request (a Single); other kinds only cast the result, and a wrong
        // type throws ClassCastException.
        return when (kind) {
            0 -> function(t) as io.reactivex.SingleSource<*>
            1 -> function(t) as io.reactivex.CompletableSource
            else -> function(t) as Boolean
        }
    }
}
