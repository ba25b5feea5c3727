// Stand-in for Facebook's ExceptionAnalyzer (com.facebook.android:facebook-core, whose crash
// reports go to Facebook's service, which can't be reached here): analyses and sends nothing.
package com.facebook.internal.instrument;

public final class ExceptionAnalyzer {
    private ExceptionAnalyzer() {
    }

    public static void execute(Throwable error) {
    }
}
