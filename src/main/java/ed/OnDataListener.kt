package ed

/** The name some listeners give RxJava's Consumer (they override accept). */
typealias OnDataListener<T> = io.reactivex.functions.Consumer<T>
