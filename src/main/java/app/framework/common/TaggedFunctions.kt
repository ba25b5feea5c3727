package app.framework.common

import android.database.Cursor
import android.os.Looper
import android.util.JsonReader
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import components.ComponentCreator
import components.ComponentsProvider
import components.DependencyContainer
import dependency.ClockHolder
import dependency.Dependency
import dependency.DependencyHolder
import extensions.toApiError
import functions.ErrorMapper
import reportjson.JsonParsers
import schedulers.MainSchedulers
import store.ReadRecordStore

/**
 * One instance serves several interfaces. The tag picks the branch in apply (0, 1 to 6, or
 * anything else) and in create (0 or anything else). The other methods ignore the tag.
 */
class TaggedFunctions(val tag: Int) : ErrorMapper<Any, Any>, ReadRecordStore.ReadRecordCallback<Any, Any>,
    ComponentsProvider, JsonParsers.JsonCallback<Any>, ComponentCreator<Any> {

    override fun getComponents(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun apply(input: Any): Any {
        return when (tag) {
            0 -> MainSchedulers.from(Looper.getMainLooper())
            // Tags 1 to 6 need a Throwable input. The failure keeps the mapped code and desc, and
            // the data is null.
            1, 2, 3, 4, 5, 6 -> {
                val e = input as Throwable
                state.Resource<Any>(state.LoadState.Failure(e.toApiError().code, e.toApiError().desc), null)
            }
            else -> {
                // Concatenates the blob column of every row into one array.
                val cursor = input as Cursor
                // The sizes are summed first so the result is allocated once. For example, blobs
                // of 3 and 5 bytes give an 8-byte array, with the second blob copied at offset 3.
                // An empty cursor yields an empty array.
                val chunks = ArrayList<ByteArray>()
                var totalSize = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    chunks.add(blob)
                    totalSize += blob.size
                }
                val bytes = ByteArray(totalSize)
                var offset = 0
                for (i in chunks.indices) {
                    val chunk = chunks[i]
                    System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                    offset += chunk.size
                }
                bytes
            }
        }
    }

    override fun parseJson(reader: JsonReader): Any {
        return JsonParsers.parseObject(reader)
    }

    override fun create(container: DependencyContainer): Any {
        return when (tag) {
            0 -> FirebaseMessagingRegistrar.a(container)
            else -> {
                val dependencies = container.getSetOf(Dependency::class.java)
                // The instance is read again inside the lock, so threads that both passed the
                // first null check share one ClockHolder.
                var holder = ClockHolder.instance
                if (holder == null) {
                    synchronized(ClockHolder::class.java) {
                        holder = ClockHolder.instance
                        if (holder == null) {
                            holder = ClockHolder()
                            ClockHolder.instance = holder
                        }
                    }
                }
                DependencyHolder(dependencies, holder)
            }
        }
    }
}
