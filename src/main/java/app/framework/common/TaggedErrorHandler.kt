package app.framework.common

import android.os.Looper
import android.util.JsonReader
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import extensions.toApiError
import functions.ErrorMapper
import app.bookstore.model.ApiWrapper
import reportjson.JsonParsers
import schedulers.MainSchedulers
import store.ReadRecordStore
import transport.Callback

class TaggedErrorHandler(val tag: Int) : ErrorMapper<Any, Any>, Callback, ReadRecordStore.ReadRecordCallback<Any, Any>,
    JsonParsers.JsonCallback<Any> {

    override fun parseJson(reader: JsonReader): Any {
        return JsonParsers.parseObject(reader)
    }

    override fun apply(input: Any): Any {
        // Tags 1, 3, 4 and 5 give a failed Resource, and tag 2 gives an ApiWrapper. Every tag
        // except 0 needs a Throwable input.
        return when (tag) {
            0 -> MainSchedulers.from(Looper.getMainLooper())
            1, 3, 4, 5 -> {
                val e = input as Throwable
                state.Resource<Any>(state.LoadState.Failure(e.toApiError().code, e.toApiError().desc), null)
            }
            2 -> {
                val e = input as Throwable
                ApiWrapper(e.toApiError().code, e.toApiError().desc)
            }
            else -> throw SynchronizationException("Timed out while trying to open db.", input as Throwable)
        }
    }

    /**
     * Errors reported here are ignored.
     */
    override fun onError(e: Exception?) {}
}
