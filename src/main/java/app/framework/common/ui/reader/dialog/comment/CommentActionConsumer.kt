/*
 * Adapts a captured target to a one-argument callback. For kinds 0 to 25, a received value is
 * passed to the target function; any other kind hands the target, cast to ProfileFragment, to its
 * static event handler. The kind is fixed at construction, so one instance always takes the same
 * branch.
 */
package app.framework.common.ui.reader.dialog.comment

import app.framework.common.ui.profile.ProfileFragment
import functions.OnDataListener
import functions.ValueConsumer

/**
 * Forwards each received value to the captured callback. For any kind above 25 the captured
 * [ProfileFragment] is handed to [ProfileFragment.handleEvent] and the value is ignored.
 */
class CommentActionConsumer(val target: Any?, val kind: Int) : ValueConsumer<Any?> {
    override fun accept(businessData: Any?) {
        // Negative kinds also reach the else branch, not only those above 25.
        when (kind) {
            // The cast checks only that the target is a Function1, so a target of another type, or
            // null, throws. The callback's return value is dropped.
            0 -> (target as Function1<Any?, Any?>).invoke(businessData)
            1 -> (target as Function1<Any?, Any?>).invoke(businessData)
            2 -> (target as Function1<Any?, Any?>).invoke(businessData)
            3 -> (target as Function1<Any?, Any?>).invoke(businessData)
            4 -> (target as Function1<Any?, Any?>).invoke(businessData)
            5 -> (target as Function1<Any?, Any?>).invoke(businessData)
            6 -> (target as Function1<Any?, Any?>).invoke(businessData)
            7 -> (target as Function1<Any?, Any?>).invoke(businessData)
            8 -> (target as Function1<Any?, Any?>).invoke(businessData)
            9 -> (target as Function1<Any?, Any?>).invoke(businessData)
            10 -> (target as Function1<Any?, Any?>).invoke(businessData)
            11 -> (target as Function1<Any?, Any?>).invoke(businessData)
            12 -> (target as Function1<Any?, Any?>).invoke(businessData)
            13 -> (target as Function1<Any?, Any?>).invoke(businessData)
            14 -> (target as Function1<Any?, Any?>).invoke(businessData)
            15 -> (target as Function1<Any?, Any?>).invoke(businessData)
            16 -> (target as Function1<Any?, Any?>).invoke(businessData)
            17 -> (target as Function1<Any?, Any?>).invoke(businessData)
            18 -> (target as Function1<Any?, Any?>).invoke(businessData)
            19 -> (target as Function1<Any?, Any?>).invoke(businessData)
            20 -> (target as Function1<Any?, Any?>).invoke(businessData)
            21 -> (target as Function1<Any?, Any?>).invoke(businessData)
            22 -> (target as Function1<Any?, Any?>).invoke(businessData)
            23 -> (target as Function1<Any?, Any?>).invoke(businessData)
            24 -> (target as Function1<Any?, Any?>).invoke(businessData)
            // Every numbered branch does the same thing, so for kinds 0 to 25 the kind changes
            // nothing.
            25 -> (target as Function1<Any?, Any?>).invoke(businessData)
            else -> ProfileFragment.handleEvent(target as ProfileFragment)
        }
    }
}
