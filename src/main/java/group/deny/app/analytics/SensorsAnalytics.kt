package group.deny.app.analytics

/** The app's event tracker, under the name the reader calls it. */
typealias SensorsAnalytics = AnalyticsTracker
