// Stand-in for Google Data Transport's TransportScheduleCallback (com.google.android.datatransport:transport-api;
// not in this build): hears whether an event was queued (null) or why it was not.
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
