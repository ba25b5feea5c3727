package functions

/** The RxJava 2 function types under the short names that the screens use. */
typealias ErrorMapper<T, R> = io.reactivex.functions.Function<T, R>
typealias ValueConsumer<T> = io.reactivex.functions.Consumer<T>
typealias OnDataListener<T> = io.reactivex.functions.Predicate<T>
