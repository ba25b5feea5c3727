// Stand-in for Firebase Messaging's proxy-notification set-up step as the merged code names it (push
// can't run here): it sets nothing up and completes its task at once.
package com.google.firebase.messaging;

import android.content.Context;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class v_2 implements Runnable {
    private final TaskCompletionSource<Void> source;

    public v_2(Context context, boolean delegationEnabled, TaskCompletionSource<Void> source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.trySetResult(null);
    }
}
