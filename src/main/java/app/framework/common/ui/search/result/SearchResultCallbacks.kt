/*
 * One class implements several single-method callback interfaces, and the constructor's type value
 * picks what apply does: 0 turns a Throwable into an error Resource, 1 advances a Cursor, and any
 * other value encodes a CrashlyticsReport as UTF-8 JSON bytes. parse reads a JSON object with
 * name, importance and frames fields and builds a value from them, failing when any of the three
 * is absent. onTrackEvent filters analytics screen-view events by their url property. Apart from
 * type, the instance holds no state.
 */
package app.framework.common.ui.search.result

import android.database.Cursor
import android.util.JsonReader
import app.framework.common.TaggedFunctions
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.ImmutableList
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import io.reactivex.functions.Function
import java.io.IOException
import java.io.StringWriter
import java.nio.charset.Charset
import org.json.JSONObject
import state.LoadState
import state.Resource
import com.elritix.common.exception.ErrorCodes
import app.framework.common.ui.rewards.desc

/**
 * Shared callback whose behaviour is chosen by [type].
 */
class SearchResultCallbacks(private val type: Int) : Function<Any, Any>,
    SQLiteEventStore.Function<Any, Any>, CrashlyticsReportJsonTransform.ObjectParser<Any>, Transformer<Any, Any>,
    SensorsDataTrackEventCallBack {

    /**
     * The result depends on the branch: a Resource, the Boolean from moveToNext, or a ByteArray; o
     * must be the type that branch casts to, or a ClassCastException is thrown.
     */
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val error = o as Throwable
                val code = ErrorCodes.code(error)
                val desc = error.desc()
                // The Resource carries only the error state, with no data.
                Resource<Any>(LoadState.Error(code, desc), null)
            }
            // This is true when the cursor moved to another row and false once it is past the last
            // one.
            1 -> (o as Cursor).moveToNext()
            else -> {
                val report = o as CrashlyticsReport
                val writer = StringWriter()
                try {
                    // If encoding throws IOException, whatever was written so far is still
                    // returned as bytes.
                    CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(report, writer)
                } catch (e: IOException) {
                }
                writer.toString().toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    /**
     * Keys may come in any order and unknown keys are skipped, so extra fields do not stop
     * parsing.
     */
    override fun parse(reader: JsonReader): Any {
        reader.beginObject()
        var name: String? = null
        var importance: Int? = null
        var frames: ImmutableList<*>? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> frames = CrashlyticsReportJsonTransform.parseArray(reader, TaggedFunctions(9))
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> importance = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The message lists every absent field at once; for an object with only frames, missing
        // becomes " name importance" and the message reads "Missing required properties: name
        // importance".
        var missing = if (name == null) " name" else ""
        if (importance == null) {
            missing = missing + " importance"
        }
        if (frames == null) {
            missing = missing + " frames"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // importance cannot be null here, because the check above has already thrown in that case.
        return com.google.firebase.crashlytics.internal.model.q_2(name, importance!!.toInt(), frames)
    }

    /**
     * Events other than $AppViewScreen always return true.
     */
    override fun onTrackEvent(eventName: String, properties: JSONObject): Boolean {
        var track = true
        // The backslash escapes Kotlin's string template, so the event name really starts with a
        // dollar sign.
        if (eventName == "\$AppViewScreen") {
            val url = properties.optString("\$url")
            // screen views without a usable url are not tracked
            if (url.isEmpty() || url.contains(".")) {
                track = false
            }
        }
        return track
    }
}
