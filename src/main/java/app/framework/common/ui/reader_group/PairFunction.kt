/*
 * Adapts a two-argument Kotlin lambda to an RxJava BiFunction that returns a Pair.
 */
package app.framework.common.ui.reader_group

import kotlin.Pair
import io.reactivex.functions.BiFunction

class PairFunction<A, B>(val function: (A?, B?) -> Pair<A, B>) : BiFunction<A, B, Pair<A, B>> {
  /**
   * The non-null arguments are passed through to the lambda unchanged.
   */
  override fun apply(a: A & Any, b: B & Any): Pair<A, B> =
    (function)(a,b)
}
