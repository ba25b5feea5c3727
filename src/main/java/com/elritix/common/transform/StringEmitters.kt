package com.elritix.common.transform

import io.reactivex.ObservableEmitter

/** Emits a string as a stream's one item, then ends the stream. */
object StringEmitters {
    fun emit(value: String, emitter: ObservableEmitter<String>) {
        emitter.onNext(value)
        emitter.onComplete()
    }
}
