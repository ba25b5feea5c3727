/*
 * One class, switched by its tag, acts as a mapping function, a component factory, a registrar
 * processor and a JSON object parser. apply turns tag 0 into a main-looper scheduler, tags 1 to 6
 * into a failed Resource built from a Throwable, and any other tag into a byte array read from a
 * cursor. create returns the messaging instance for tag 0. For any other tag it returns a
 * user-agent publisher built from the container's LibraryVersion set and a process-wide registrar.
 * processRegistrar and parse ignore the tag.
 */
package app.framework.common

import android.database.Cursor
import android.os.Looper
import android.util.JsonReader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar
import com.google.firebase.platforminfo.LibraryVersion
import functions.ErrorMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import util.resolveError

class TaggedFunctions(val tag: Int) : ErrorMapper<Any, Any>, SQLiteEventStore.Function<Any, Any>,
    ComponentRegistrarProcessor, CrashlyticsReportJsonTransform.ObjectParser<Any>, ComponentFactory<Any> {

    /**
     * Returns the registrar's own component list unchanged, so this processing step neither adds
     * nor drops components.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun apply(input: Any): Any {
        return when (tag) {
            0 -> AndroidSchedulers.from(Looper.getMainLooper())
            1, 2, 3, 4, 5, 6 -> {
                val e = input as Throwable
                // The Failure carries the code and description resolved from the Throwable, and
                // the data slot is null. A non-Throwable input fails the cast.
                state.Resource<Any>(state.LoadState.Failure(e.resolveError().code, e.resolveError().desc), null)
            }
            else -> {
                // Concatenates the blob column of every row into one array.
                val cursor = input as Cursor
                // There are two passes: first collect every blob and sum the sizes, then copy the
                // blobs in row order into one array of exactly that size. For example, rows of 3
                // and 5 bytes give an 8-byte array, with the second row starting at offset 3. A
                // cursor with no rows left yields an empty array.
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

    override fun parse(reader: JsonReader): Any {
        return CrashlyticsReportJsonTransform.parseObject(reader)
    }

    override fun create(container: ComponentContainer): Any {
        return when (tag) {
            0 -> FirebaseMessaging.getInstance()
            else -> {
                val dependencies = container.setOf(LibraryVersion::class.java)
                // The instance is read again inside the lock, so threads that both passed the
                // first null check share one GlobalLibraryVersionRegistrar.
                var holder = GlobalLibraryVersionRegistrar.instance
                if (holder == null) {
                    synchronized(GlobalLibraryVersionRegistrar::class.java) {
                        holder = GlobalLibraryVersionRegistrar.instance
                        if (holder == null) {
                            holder = GlobalLibraryVersionRegistrar()
                            GlobalLibraryVersionRegistrar.instance = holder
                        }
                    }
                }
                DefaultUserAgentPublisher(dependencies, holder)
            }
        }
    }
}
