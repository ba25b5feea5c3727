// Stand-in for Google Data Transport's EventStore (com.google.android.datatransport:transport-runtime;
// not in this build): only the calls that mark events as sent and drop the old ones.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    void recordSuccess(Iterable<?> events);

    /** Drops the events kept too long; returns how many. */
    int cleanUp();
}
