/*
 * Adapts one Kotlin function to ErrorMapper, ValueConsumer and OnDataListener with the same
 * contract as ActionFunctionAdapter. accept calls it for side effects, apply returns its result,
 * and test casts that result to Boolean.
 */
package app.framework.common.ui.bookdetail

import functions.ErrorMapper
import functions.OnDataListener
import functions.ValueConsumer

/** Forwards accept, apply and test to [function]; every [kind] behaves the same. */
class MultiFunctionAdapter<T : Any, R : Any?>
/**
 * kind only picks a when branch, and every branch, else included, makes the same call, so any Int
 * gives identical results.
 */
constructor(val kind: Int,
            val function: (T) -> R
) : ErrorMapper<T, R>, ValueConsumer<T>, OnDataListener<T> {
  /**
   * The result is dropped, and kind 29 or a negative kind reaches else and acts like kind 0.
   */
  override fun accept(data: T) {
    when (kind) {
      0 -> function(data)
      1 -> function(data)
      2 -> function(data)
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
      17 -> function(data)
      18 -> function(data)
      19 -> function(data)
      20 -> function(data)
      21 -> function(data)
      22 -> function(data)
      23 -> function(data)
      24 -> function(data)
      25 -> function(data)
      26 -> function(data)
      27 -> function(data)
      28 -> function(data)
      else -> function(data)
    }
  }

  /**
   * Kinds 5 and 12 have no branch here, so they fall to else and return the same function result.
   */
  override fun apply(data: T): R {
    return when (kind) {
      0 -> function(data)
      1 -> function(data)
      2 -> function(data)
      3 -> function(data)
      4 -> function(data)
      6 -> function(data)
      7 -> function(data)
      8 -> function(data)
      9 -> function(data)
      10 -> function(data)
      11 -> function(data)
      13 -> function(data)
      14 -> function(data)
      15 -> function(data)
      16 -> function(data)
      17 -> function(data)
      18 -> function(data)
      19 -> function(data)
      20 -> function(data)
      21 -> function(data)
      22 -> function(data)
      23 -> function(data)
      24 -> function(data)
      25 -> function(data)
      26 -> function(data)
      27 -> function(data)
      else -> function(data)
    }
  }

  /**
   * Like every other kind, kind 5 goes through the cast, so the function must return a non-null
   * Boolean or test throws.
   */
  override fun test(data: T): Boolean {
    return when (kind) {
      5 -> function(data)
      else -> function(data)
    } as Boolean
  }
}
