package group.deny.app.analytics

import com.facebook.appevents.AppEventsLogger

/** The app's Facebook events logger. */
object FacebookEvents {
    val mFbLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(null) }
}
