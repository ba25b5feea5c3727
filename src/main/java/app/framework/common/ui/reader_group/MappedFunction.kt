/*
 * Adapts a Kotlin lambda to an RxJava Function.
 */
package app.framework.common.ui.reader_group

import io.reactivex.functions.Function

class MappedFunction<T, R>(private val mode: Int, private val mapper: (T?) -> R) : Function<T, R> {
      /**
       * Either mode calls the mapper with the item and casts its result to R.
       */
      override fun apply(t: T & Any): R =
        if(mode == 0)
          (mapper)(t) as R
        else
          (mapper)(t) as R
}
