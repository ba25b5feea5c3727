// Stand-in for Google Data Transport's SQLiteEventStore (com.google.android.datatransport:transport-runtime,
// the library's on-device event queue; not in this build): only what the app's merged callbacks name,
// its wall clock, the Function a database step implements and an event's Metadata (name and value).
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.time.Clock;

public class SQLiteEventStore {
    public final Clock wallClock;

    public SQLiteEventStore(Clock wallClock) {
        this.wallClock = wallClock;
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
