// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging,
// a push service that can't run here): there is no push token, so asking for one fails, and topic
// changes complete without effect.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    // The app's context; nothing here sets it, since push never starts.
    public android.content.Context context;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    // Push never starts by itself here: there is no token to sync.
    public boolean isAutoInitEnabled() {
        return false;
    }

    public void startSyncIfNecessary() {
    }

    public Task<String> getToken() {
        return Tasks.forException(new IllegalStateException("Push messaging is not available"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }
}
