// Stand-in for an internal flag of Google Analytics for Firebase's measurement (not served; no
// measurement runs here): the flag's value is always 0.
package com.google.android.gms.internal.measurement;

public final class zznm {
    private zznm() {
    }

    public static long zzi() {
        return 0L;
    }
}
