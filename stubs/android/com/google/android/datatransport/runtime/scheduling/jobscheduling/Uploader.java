// Stand-in for Google Data Transport's Uploader (com.google.android.datatransport:transport-runtime;
// not in this build): only the metrics store whose counts an upload resets and the event store
// whose sent events an upload marks.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class Uploader {
    public final ClientHealthMetricsStore clientHealthMetricsStore;
    public final EventStore eventStore;

    public Uploader(ClientHealthMetricsStore clientHealthMetricsStore, EventStore eventStore) {
        this.clientHealthMetricsStore = clientHealthMetricsStore;
        this.eventStore = eventStore;
    }
}
