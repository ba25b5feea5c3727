package stream

/** The name the payment channel callbacks give RxJava's FlowableEmitter. */
typealias EventEmitter<T> = io.reactivex.FlowableEmitter<T>
