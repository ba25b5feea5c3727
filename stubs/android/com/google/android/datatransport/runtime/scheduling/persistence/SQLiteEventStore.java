// Stand-in for Google Data Transport's SQLiteEventStore (com.google.android.datatransport:transport-runtime,
// the library's on-device event queue; not in this build): only what the app's merged callbacks name,
// its wall clock, the Function a database step implements, an event's Metadata (name and value) and
// the count of dropped events, which it keeps nowhere.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.time.Clock;

public class SQLiteEventStore {
    public final Clock wallClock;

    public SQLiteEventStore(Clock wallClock) {
        this.wallClock = wallClock;
    }

    public void recordLogEventDropped(long eventsDroppedCount,
            com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason reason, String logSource) {
    }

    public interface Function<T, U> {
        U apply(@androidx.annotation.NonNull T input);
    }

    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
