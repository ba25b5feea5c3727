/*
 * Lets one Kotlin function stand in for a ValueConsumer, ErrorMapper and OnDataListener at once,
 * and each entry point calls it once with the incoming data.
 */
package app.framework.common.ui.bookdetail

import functions.ValueConsumer
import functions.ErrorMapper
import functions.OnDataListener

/** Forwards accept, apply and test to [function]; every [kind] behaves the same. */
class ActionFunctionAdapter<T : Any, R : Any?>
constructor(val kind: Int,
            val function: (T) -> R
) : ValueConsumer<T>, ErrorMapper<T, R>, OnDataListener<T> {

  /**
   * The function's return value is discarded here.
   */
  override fun accept(data: T) {
    when (kind) {
      0 -> function(data)
      else -> function(data)
    }
  }

  /**
   * Returns exactly what the function returns, including null when R is nullable.
   */
  override fun apply(data: T): R {
    return when (kind) {
      1 -> function(data)
      3 -> function(data)
      4 -> function(data)
      5 -> function(data)
      6 -> function(data)
      7 -> function(data)
      8 -> function(data)
      9 -> function(data)
      10 -> function(data)
      11 -> function(data)
      12 -> function(data)
      13 -> function(data)
      14 -> function(data)
      15 -> function(data)
      16 -> function(data)
      else -> function(data)
    }
  }

  /**
   * A null or non-Boolean result makes the cast throw.
   */
  override fun test(data: T): Boolean {
    return when (kind) {
      0 -> function(data)
      else -> function(data)
    } as Boolean
  }
}
