/*
 * Adapts a Kotlin callback to an RxJava Consumer.
 */
package app.framework.common.ui.reader_group

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val kind: Int, private val callback:
(T?) -> Unit) : Consumer<T> {
  override fun accept(t: T?) {
    // Every kind value, including unlisted ones, passes the item to the same callback.
    when (kind) {
      3 -> (callback)(t)
      4 -> (callback)(t)
      5 -> (callback)(t)
      0 -> (callback)(t)
      1 -> (callback)(t)
      else -> (callback)(t)
    }
  }
}
