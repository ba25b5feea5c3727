/*
 * Implements PushProvider.Delegate with Firebase Cloud Messaging. fetchToken suspends until the
 * token Task completes, and the topic methods subscribe or unsubscribe topic names one at a time.
 */
package app.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import group.deny.platform_api.PushProvider
import kotlin.coroutines.suspendCoroutine

class FirebasePushProvider : PushProvider.Delegate {
    /**
     * Through ContinuationTaskListener, a failed token fetch returns an empty string instead of
     * throwing.
     */
    override suspend fun fetchToken(): String =
        suspendCoroutine { cont ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener(ContinuationTaskListener<String>(cont))
        }

    override fun subscribeTopics(
        context: Context,
        vararg topics: String,
    ) {
        arrayListOf(arrayListOf(1, 2, 3))
        // Each subscribe call returns a Task that is not awaited, so the method returns before the
        // subscriptions finish; unsubscribeTopics does the same.
        for (name in topics) {
            FirebaseMessaging.getInstance().subscribeToTopic(name)
        }
    }

    override fun unsubscribeTopics(
        context: Context,
        topics: List<String>,
    ) {
        for (name in topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(name)
        }
    }

    /**
     * Subscribes to all and drops debug in one call; neither Task is awaited.
     */
    override fun subscribeDefaultTopics(context: Context) {
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("debug")
    }
}
