/*
 * Keeps a process-wide record of objects whose crashes were shielded. When the Facebook SDK's
 * automatic app-event logging is on, it also analyses each exception and saves it as CrashShield
 * instrument data. Nothing is recorded until enabled is set to true.
 */
package app.crash

import com.facebook.LoggingBehavior
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap

object CrashShield {
    /**
     * Backed by a WeakHashMap, so an entry vanishes once its object is otherwise unreachable and
     * the set never keeps it alive.
     */
    val shieldedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    var enabled = false

    fun shieldCrash(any: Any, exception: Throwable) {
        if (enabled) {
            shieldedObjects.add(any)
            val behaviors: Set<LoggingBehavior> = FacebookSdk.getLoggingBehaviors()
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer.execute(exception)
                InstrumentData.Builder.build(exception, InstrumentData.Type.CrashShield).save()
            }
        }
    }

    /**
     * Reads the set whether or not enabled is set, so objects stay reported as shielded after it
     * is switched off.
     */
    fun isShielded(any: Any): Boolean {
        return any in this.shieldedObjects
    }
}
