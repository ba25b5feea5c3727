// Stand-in for a WorkManager system-alarm internal as the merged code names it (the served work-runtime
// has no class of this name): its step does nothing.
package androidx.work.impl.background.systemalarm;

public final class c_2 {
    public static void b(c_2 dispatcher) {
    }
}
