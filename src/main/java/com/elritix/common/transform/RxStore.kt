/*
 * Builds flowables that run a producer once at subscription and again each time invalidate is
 * called with the same key, emitting only non-null results.
 */
package com.elritix.common.transform

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

object RxStore {

  private val EMPTY = Any() // emitted as a trigger to re-run the producer

  private val invalidateSubject = PublishSubject.create<String>()

  /**
   * The key subscription is set up before the initial trigger, so an invalidation arriving after
   * subscription is not lost.
   */
  private fun emitInvalidations(key: String, emitter: FlowableEmitter<Any>) {
    if (!emitter.isCancelled) {
      val disposable = invalidateSubject.hide().filter { it == key }
        .doOnNext {
          emitter.onNext(EMPTY)
        }
        .subscribe()
      // Cancelling the flowable disposes the subject subscription for this key.
      emitter.setDisposable(Disposables.fromAction { disposable.dispose() })
    }
    if (!emitter.isCancelled) {
      emitter.onNext(EMPTY) // we emit initial value at the beginning
    }
  }

  fun <T : Any> createFlowable(
    key: String,
    producer: () -> T?
  ): Flowable<T> {
    // LATEST keeps only the newest pending trigger while the producer is busy on the io scheduler,
    // and Holder lets a null result pass through map before it is filtered out.
    return Flowable.create<Any>({ emitInvalidations(key, it) }, BackpressureStrategy.LATEST)
      .observeOn(Schedulers.io())
      .map { Holder(producer.invoke()) }
      .filter { it.value != null }
      .map { it.value!! }
  }

  fun invalidate(key: String) {
    invalidateSubject.onNext(key)
  }

  class Holder<T>(val value: T)
}
