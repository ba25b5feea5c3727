package app.function;

/** A two-argument callback of the notification models: Kotlin's function type under their name. */
public interface p_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
