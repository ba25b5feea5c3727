// Stand-in for Firebase Crashlytics' CrashlyticsReportJsonTransform (SDK not served; no crash report is
// ever written or sent here): the parser type a report element implements, the reading of an
// element (which keeps nothing: it skips the value) and of an array of elements, and the report
// encoder, which writes nothing.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.encoders.DataEncoder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CrashlyticsReportJsonTransform {
    public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = (value, writer) -> { };

    private CrashlyticsReportJsonTransform() {
    }

    public interface ObjectParser<T> {
        T parse(JsonReader reader) throws IOException;
    }

    public static Object parseObject(JsonReader reader) throws IOException {
        reader.skipValue();
        return new Object();
    }

    public static <T> ImmutableList<T> parseArray(JsonReader reader, ObjectParser<T> parser) throws IOException {
        List<T> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return new ImmutableList<>(items);
    }
}
