package app.framework.common.ui.reader

import io.reactivex.functions.Function
import state.Resource

class ListMapper(private val kind: Int, private val mapper: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any {
        // kind 0 uses the rewards helper, 1 casts to Resource, others to List; a null result
        // throws because apply returns non-null Any.
        return when (kind) {
            0 -> `RewardsViewModel$addAction$disposable$1`.a(mapper, t)
            1 -> mapper(t) as Resource<*>
            else -> mapper(t) as List<*>
        }
    }
}
