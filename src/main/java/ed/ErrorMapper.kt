package ed

/** The name some mappers give RxJava's Function (they override apply). */
typealias ErrorMapper<T, R> = io.reactivex.functions.Function<T, R>
