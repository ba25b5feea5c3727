// Stand-in for Facebook's LoggingBehavior (com.facebook.android:facebook-core, whose crash reports
// go to Facebook's service, which can't be reached here): the kinds of SDK logging; none is on.
package com.facebook;

public enum LoggingBehavior {
}
