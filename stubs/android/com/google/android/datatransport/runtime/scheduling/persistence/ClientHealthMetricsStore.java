// Stand-in for Google Data Transport's ClientHealthMetricsStore (com.google.android.datatransport:transport-runtime;
// not in this build): the store of dropped-event counts that an upload resets.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    void resetClientMetrics();
}
