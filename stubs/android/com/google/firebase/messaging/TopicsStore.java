// Stand-in for Firebase Cloud Messaging's TopicsStore (com.google.firebase:firebase-messaging, a push
// service that can't run here): the queue of topic operations waiting to be sent.
package com.google.firebase.messaging;

public final class TopicsStore {
    public final SharedPreferencesQueue topicOperationsQueue;

    public TopicsStore(SharedPreferencesQueue topicOperationsQueue) {
        this.topicOperationsQueue = topicOperationsQueue;
    }
}
