// Stand-in for Google Data Transport's LogEventDropped (transport-runtime, not in this build): only
// the reasons the app's merged callbacks name for an event dropped (after too many retries, or too old).
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        MAX_RETRIES_REACHED,
        MESSAGE_TOO_OLD
    }
}
