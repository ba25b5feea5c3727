// Stand-in for Google Data Transport's LogEventDropped (transport-runtime, not in this build): only
// the reason the app's merged callbacks name for an event dropped after too many retries.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
