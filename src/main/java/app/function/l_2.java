package app.function;

/** A one-argument callback of the notification models: Kotlin's function type under their name. */
public interface l_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
