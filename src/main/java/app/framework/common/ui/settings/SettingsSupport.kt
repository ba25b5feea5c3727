package app.framework.common.ui.settings

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import group.deny.app.analytics.AnalyticsTracker

/** The name the settings' click dispatcher gives the analytics API. */
val AnalyticsTracker.api: SensorsDataAPI? get() = sensorsDataAPI
