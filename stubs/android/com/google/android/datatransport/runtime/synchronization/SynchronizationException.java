// Stand-in for Google Data Transport's SynchronizationException (com.google.android.datatransport:transport-runtime;
// not in this build): the failure to lock the event store's database in time.
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
