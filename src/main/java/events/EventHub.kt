package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: [post] hands an event to everyone observing its type at that moment
 * ([observe]); nothing is kept for later subscribers.
 */
class EventHub private constructor() {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        events.onNext(event)
    }

    fun <T : Any> observe(type: Class<T>): Observable<T> = events.ofType(type)

    companion object {
        private val hub = EventHub()

        @JvmStatic
        fun get(): EventHub = hub
    }
}
