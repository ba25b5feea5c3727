package app.push

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The tracker's name for [FirebaseAnalytics.logEvent], the event's parameters first. */
internal fun FirebaseAnalytics.a(params: Bundle?, name: String) = logEvent(name, params)
