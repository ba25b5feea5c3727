// Stand-in for Firebase Crashlytics' CrashlyticsReportJsonTransform (SDK not served; no crash report is
// ever written or sent here): the parser type a report element implements and the reading of one
// element, which keeps nothing (it skips the value).
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import java.io.IOException;

public final class CrashlyticsReportJsonTransform {
    private CrashlyticsReportJsonTransform() {
    }

    public interface ObjectParser<T> {
        T parse(JsonReader reader) throws IOException;
    }

    public static Object parseObject(JsonReader reader) throws IOException {
        reader.skipValue();
        return new Object();
    }
}
