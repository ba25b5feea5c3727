/*
 * Implements several unrelated callback interfaces in one class, each casting target to the one
 * type it expects. A wrong target makes the cast throw ClassCastException. Only apply and
 * onItemClick look at type to choose a branch. The other methods always use one fixed target type:
 * an Uploader, a topic string, a SearchFilterLayout or a PremiumListFragment.
 */
package app.framework.common.ui.feedback.submit

import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.framework.common.ui.mine.MineFragment
import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.search.result.SearchFilterLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.messaging.TopicOperation
import com.google.firebase.messaging.TopicsSubscriber
import com.elritix.common.transform.RxStore
import app.ui.navigation.UrlRouter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.TaskCompletionSource
import app.bookstore.model.MineEntry
import elritix.io.component.widget.FlowLayout

/**
 * Shared listener; [type] selects which screen [target] belongs to.
 */
class MixedActionListener(val target: Any, val type: Int) :
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    FlowLayout.OnChildClickListener,
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>,
    SQLiteEventStore.Function<Any?, Any?>,
    com.google.android.gms.tasks.SuccessContinuation<Any?, Any?>,
    io.reactivex.functions.Function<Any?, Any?> {

    /**
     * Clears the uploader's client health metrics and returns null, because the critical section
     * is run only for its effect.
     */
    override fun execute(): Any? {
        (target as Uploader).clientHealthMetricsStore.resetClientMetrics()
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any? {
        // With type 6, target is the event store and the argument is its open database. With any
        // other type, target is a no-argument function, o is ignored, and the function's result is
        // wrapped in RxStore.Holder.
        when (type) {
            6 -> {
                val store = target as SQLiteEventStore
                val database = o as SQLiteDatabase
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                // The wall-clock time is read at call time, so the recorded last-upload moment
                // matches the moment the dropped-event rows were deleted.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.time)
                    .execute()
                return null
            }
            else -> {
                val callable = target as () -> Any?
                return RxStore.Holder(callable.invoke())
            }
        }
    }

    // Queues a topic subscription and returns the task that completes with it.
    override fun then(o: Any?): com.google.android.gms.tasks.Task<Any?> {
        val topic = target as String
        val subscriber = o as TopicsSubscriber
        val operation = TopicOperation("U", topic)
        val store = subscriber.store
        // Locking the store keeps this append from interleaving with other code that also locks
        // the same store while it edits the queue.
        synchronized(store) {
            store.topicOperationsQueue.add(operation.serializedString)
        }
        val source = TaskCompletionSource<Any?>()
        // The pending operation is registered before the sync starts, so the sync can complete
        // this source.
        subscriber.addToPendingOperations(operation, source)
        val task = source.task
        subscriber.startTopicsSyncIfNecessary()
        return task
    }

    override fun onChildClick(layout: FlowLayout, v: View, position: Int) {
        SearchFilterLayout.onFilterItemClick(target as SearchFilterLayout, v)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (type) {
            // Type 0 selects a feedback label. feedbackType is one more than the row index, so
            // tapping row 0 sets type 1.
            0 -> {
                val fragment = target as SubmitFeedBackFragment
                val labelAdapter = fragment.mLabelAdapter
                labelAdapter.selectedPosition = position
                // The whole list is refreshed because both the old and the new selected rows must
                // be redrawn.
                labelAdapter.notifyDataSetChanged()
                fragment.feedbackType = position + 1
            }
            else -> {
                val fragment = target as MineFragment
                // adapter must be non-null here or the !! throws. Rows that are not MineEntry are
                // ignored.
                when (val item = adapter!!.data[position]) {
                    is MineEntry ->
                        UrlRouter().openUrl(
                            fragment.requireContext(),
                            item.link,
                            "mine"
                        )
                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        val fragment = target as PremiumListFragment
        // The count of loaded items is the offset of the next page. With 20 items shown, loading
        // resumes at 20.
        fragment.mViewModel.requestPremiumList(fragment.mAdapter.data.size)
    }
}
