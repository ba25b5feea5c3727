// Stand-in for Sensors Data's @SensorsDataIgnoreTrackAppViewScreen marker (SDK not served): tells
// the SDK not to report a screen view for the annotated activity. Nothing reads it here.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SensorsDataIgnoreTrackAppViewScreen {
}
