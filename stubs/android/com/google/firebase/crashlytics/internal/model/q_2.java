// Stand-in for Firebase Crashlytics' report thread (SDK not served; the merged code names its
// generated value class q_2): a thread's name, importance and stack frames.
package com.google.firebase.crashlytics.internal.model;

public final class q_2 {
    public final String name;
    public final int importance;
    public final ImmutableList<?> frames;

    public q_2(String name, int importance, ImmutableList<?> frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
