/*
 * One class, switched by the tag fixed at construction, serves as a mapping function, a JSON
 * object parser and a scheduling callback. Only apply reads the tag, parse delegates to the
 * Crashlytics JSON transform, and onSchedule ignores its argument.
 */
package app.framework.common

import android.os.Looper
import android.util.JsonReader
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import functions.ErrorMapper
import app.bookstore.model.ApiWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import util.resolveError

class TaggedErrorHandler(val tag: Int) : ErrorMapper<Any, Any>, TransportScheduleCallback, SQLiteEventStore.Function<Any, Any>,
    CrashlyticsReportJsonTransform.ObjectParser<Any> {

    override fun parse(reader: JsonReader): Any {
        return CrashlyticsReportJsonTransform.parseObject(reader)
    }

    /**
     * Tag 0 ignores the input and returns a main-looper scheduler. Tags 1 to 5 need a Throwable
     * input. Any tag outside 0 to 5 throws an exception that wraps the input instead of returning.
     */
    override fun apply(input: Any): Any {
        return when (tag) {
            0 -> AndroidSchedulers.from(Looper.getMainLooper())
            1, 3, 4, 5 -> {
                val e = input as Throwable
                state.Resource<Any>(state.LoadState.Failure(e.resolveError().code, e.resolveError().desc), null)
            }
            2 -> {
                val e = input as Throwable
                ApiWrapper(e.resolveError().code, e.resolveError().desc)
            }
            else -> throw SynchronizationException("Timed out while trying to open db.", input as Throwable)
        }
    }

    override fun onSchedule(e: Exception?) {}
}
