// Stand-in for Firebase Cloud Messaging's SharedPreferencesQueue (com.google.firebase:firebase-messaging,
// a push service that can't run here): a queue of strings that is stored in shared preferences
// under queueName, its entries each followed by itemSeparator.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public class SharedPreferencesQueue {
    public final SharedPreferences sharedPreferences;
    public final String queueName;
    public final String itemSeparator;
    public final ArrayDeque<String> internalQueue = new ArrayDeque<>();

    public SharedPreferencesQueue(SharedPreferences sharedPreferences, String queueName, String itemSeparator) {
        this.sharedPreferences = sharedPreferences;
        this.queueName = queueName;
        this.itemSeparator = itemSeparator;
    }

    // Queues item; the stored copy is written by the queue's sync (DeferredActionRunnable).
    public boolean add(String item) {
        synchronized (internalQueue) {
            return internalQueue.add(item);
        }
    }
}
