package group.deny.platform_api

import android.content.Context

/** The push messaging platform. */
object PushProvider {

    /** What a push service does for the app: its token and the topics it is subscribed to. */
    interface Delegate {
        /** The device's push token, or "" when there is none. */
        suspend fun fetchToken(): String

        fun subscribeTopics(context: Context, vararg topics: String)

        fun unsubscribeTopics(context: Context, topics: List<String>)

        /** Subscribes to the topics that every install has. */
        fun subscribeDefaultTopics(context: Context)
    }
}
