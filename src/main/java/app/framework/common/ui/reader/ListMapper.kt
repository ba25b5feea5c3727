package app.framework.common.ui.reader

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import state.Resource

class ListMapper(private val kind: Int, private val mapper: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(t: Any): Any {
        // kind 0 casts to the rewards request's Single, 1 casts to Resource, others to List; a null result
        // throws because apply returns non-null Any.
        return when (kind) {
            0 -> mapper(t) as SingleSource<*>
            1 -> mapper(t) as Resource<*>
            else -> mapper(t) as List<*>
        }
    }
}
