// Stand-in for Firebase Crashlytics' CrashlyticsReport (SDK not served; no crash report is ever made
// or sent here): the report type only.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
