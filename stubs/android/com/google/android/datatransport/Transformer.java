// Stand-in for Google Data Transport's Transformer (com.google.android.datatransport:transport-api;
// not in this build): turns an event into the bytes that would be sent.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
