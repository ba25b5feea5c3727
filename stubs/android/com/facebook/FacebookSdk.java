// Stand-in for Facebook's FacebookSdk settings (com.facebook.android:facebook-core, whose crash
// reports go to Facebook's service, which can't be reached here): the SDK is never set up, so no
// logging behaviour is on and app events are not logged automatically.
package com.facebook;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static Set<LoggingBehavior> getLoggingBehaviors() {
        return Collections.emptySet();
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }

    // The SDK's background jobs run at once on the caller's thread.
    public static Executor getExecutor() {
        return Runnable::run;
    }
}
