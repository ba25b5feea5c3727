// Stand-in for Google Data Transport's SynchronizationGuard (com.google.android.datatransport:transport-runtime;
// not in this build): only its CriticalSection, the work that runs while the event store is locked.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
