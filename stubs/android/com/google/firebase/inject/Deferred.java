// Stand-in for Firebase's Deferred (firebase-components' inject package, not served here): a value
// that may arrive later; its handler hears it once it does. Nothing here ever delivers one.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
