// Stand-in for Firebase Cloud Messaging's TopicsSubscriber (com.google.firebase:firebase-messaging, a push
// service that can't run here): queued topic operations are taken off the store's queue and their tasks
// complete without effect, as FirebaseMessaging's stand-in does for topic changes.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TopicsSubscriber {
    public final TopicsStore store;
    private final Map<String, List<TaskCompletionSource<?>>> pendingOperations = new HashMap<>();

    public TopicsSubscriber(TopicsStore store) {
        this.store = store;
    }

    public void addToPendingOperations(TopicOperation operation, TaskCompletionSource<?> source) {
        synchronized (pendingOperations) {
            List<TaskCompletionSource<?>> sources = pendingOperations.get(operation.serializedString);
            if (sources == null) {
                sources = new ArrayList<>();
                pendingOperations.put(operation.serializedString, sources);
            }
            sources.add(source);
        }
    }

    public void startTopicsSyncIfNecessary() {
        ArrayDeque<String> queue = store.topicOperationsQueue.internalQueue;
        while (true) {
            String next;
            synchronized (queue) {
                next = queue.poll();
            }
            if (next == null) return;
            List<TaskCompletionSource<?>> sources;
            synchronized (pendingOperations) {
                sources = pendingOperations.remove(next);
            }
            if (sources != null) for (TaskCompletionSource<?> source : sources) source.trySetResult(null);
        }
    }
}
