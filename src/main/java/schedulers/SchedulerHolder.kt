package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The app's schedulers, as its callers name them. */
object SchedulerHolder {
    /** RxJava's scheduler for network and database work. */
    val io: Scheduler get() = Schedulers.io()
}
