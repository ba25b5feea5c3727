// Stand-in for Firebase Cloud Messaging's TopicOperation (com.google.firebase:firebase-messaging, a push
// service that can't run here): a subscribe ("S") or unsubscribe ("U") of a topic, stored as "op!topic".
package com.google.firebase.messaging;

public final class TopicOperation {
    public final String operation;
    public final String topic;
    public final String serializedString;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
        this.serializedString = operation + "!" + topic;
    }
}
