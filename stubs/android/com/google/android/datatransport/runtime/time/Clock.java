// Stand-in for Google Data Transport's Clock (com.google.android.datatransport:transport-runtime,
// the library's event upload runtime; not in this build): a source of the time in milliseconds.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
