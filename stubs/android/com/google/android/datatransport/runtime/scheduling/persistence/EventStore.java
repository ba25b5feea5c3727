// Stand-in for Google Data Transport's EventStore (com.google.android.datatransport:transport-runtime;
// not in this build): only the call that marks events as sent.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    void recordSuccess(Iterable<?> events);
}
