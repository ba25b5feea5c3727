// Stand-in for Firebase's Provider (firebase-components' inject package, not served here): gives a
// component's instance.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
