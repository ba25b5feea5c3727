/*
 * One adapter class implements many single-method callback interfaces for app screens and Firebase
 * internals. Each callback casts the stored target to the one type it expects and forwards the
 * call, so a target of the wrong type fails with a cast exception only when that callback runs.
 * The tag matters only in the two callbacks that serve more than one screen. Load-more picks the
 * activity center for tag 1 and the payment log otherwise. Toolbar menu clicks pick history for
 * tag 3 and email code login otherwise.
 */
package app.framework.common

import com.google.firebase.crashlytics.CrashlyticsAnalyticsListener as AnalyticsListener
import com.google.firebase.crashlytics.AnalyticsDeferredProxy as AnalyticsProxy
import android.database.Cursor
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterFragment
import app.framework.common.ui.bookdetail.epoxy_models.DetailTopViewPagerItem
import app.framework.common.ui.history.HistoryFragment
import app.framework.common.ui.home.epoxy_models.HomeBannerItemWithoutText
import app.framework.common.ui.home.tag.FilterLayout
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.payment.log.PaymentLogFragment
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.reader.ReaderFragment
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.applinks.AppLinkData
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elritix.common.transform.StringEmitters
import com.google.firebase.analytics.connector.AnalyticsConnector as AnalyticsBridge
import databinding.HistoryBinding
import databinding.LoginEmailVerifyCodeBinding
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger as BlockingEventLogger
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver as BreadcrumbEventReceiver
import app.framework.common.ui.profile.digest
import tools.AppUtils
import group.deny.app.util.AppStoreUtil as KeyboardUtils
import com.google.firebase.inject.Deferred as DeferredValue
import com.google.firebase.inject.Provider as ValueProvider
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger as OriginEventLogger
import model.PaymentRecord as PaymentItem
import paging.OnPageClickListener
import io.reactivex.ObservableEmitter as Emitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter as SingleResultEmitter
import io.reactivex.SingleOnSubscribe as SingleSubscribeAction
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as ReadRecordStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore as StoreMaintenance
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as SyncGuard
import com.google.android.gms.tasks.Task as ResultTask
import com.google.android.gms.tasks.TaskCompletionSource as TaskCompletionHolder
import com.google.android.gms.tasks.Continuation as TaskContinuation
import oc.AppInstallInfo as Tracker
import elritix.io.component.widget.BannerView
import elritix.io.component.widget.FlowLayout
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TaggedListener(val target: Any, val tag: Int) : AppLinkData.CompletionHandler,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, Toolbar.OnMenuItemClickListener,
    BannerView.OnBannerClickListener, FlowLayout.OnChildClickListener, SingleSubscribeAction<Pair<Long, String>>,
    BaseQuickAdapter.OnItemLongClickListener, SyncGuard.CriticalSection<Any?>, ReadRecordStore.Function<Cursor, Any?>,
    OnPageClickListener, DeferredValue.DeferredHandler<Any?>, TaskContinuation<Any?, Any?>, ObservableOnSubscribe<String> {

    /**
     * Runs the event store's clean-up as the guarded critical section and returns whatever that
     * clean-up returns.
     */
    override fun execute(): Any? {
        return (target as StoreMaintenance).cleanUp()
    }

    /**
     * The banner callback gets the clicked banner, the position shifted by the item's position
     * offset, and a flag that is false only when the banner style is 6. Nothing happens when no
     * callback is set.
     */
    override fun onPageClick(position: Int) {
        val item = target as HomeBannerItemWithoutText
        val onBannerClick = item.onBannerClick
        if (onBannerClick != null) {
            onBannerClick.invoke(item.banners[position], position + item.positionOffset, item.bannerStyle != 6)
        }
    }

    /**
     * Each row is read as a dropped-event count in column 0 and a log source in column 1. Each row
     * is then recorded on the store as dropped because the message is too old. The function always
     * returns null.
     */
    override fun apply(cursor: Cursor): Any? {
        val store = target as ReadRecordStore
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    /**
     * A null link, or a link without a target URI, is ignored. Otherwise the target URI keeps its
     * own parameters and gains four more. source_page takes the link's refer parameter, or ddl_fb
     * when that is null or blank; for example, ?refer=promo yields source_page=promo. The tracking
     * event is sent before the built URI is posted to the application's deepLinkData.
     */
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        val application = target as MatrixApplication
        if (appLinkData != null) {
            val targetUri = appLinkData.targetUri
            if (targetUri != null) {
                val queryParameter = targetUri.getQueryParameter("refer")
                val uri = targetUri.buildUpon().appendQueryParameter("shield", "true")
                    .appendQueryParameter("auto_add_library", "true")
                    .appendQueryParameter("ddl_type", "ddl_type_fb")
                    .appendQueryParameter("source_page",
                        if (queryParameter.isNullOrBlank()) "ddl_fb" else queryParameter).build()
                Tracker.trackEvent(application.applicationContext, "11000", "")
                application.deepLinkData.postValue(uri)
            }
        }
    }

    override fun subscribe(emitter: SingleResultEmitter<Pair<Long, String>>) {
        val fragment = target as ProfileFragment
        // getAdvertisingIdInfo is a blocking call, so this source must be subscribed off the main
        // thread.
        var id: String = AdvertisingIdClient.getAdvertisingIdInfo(fragment.requireContext().applicationContext).id ?: ""
        // Advertising ids made only of zeros, dashes or underscores are placeholders.
        val pattern = Pattern.compile("^[0_\\-]+$")
        // A usable id is saved through the tracker and set as the repository's device id. An empty
        // or placeholder id, such as one of only zeros and dashes, is replaced by the tracker's
        // install id, which is used here only for signing.
        if (id.isNotEmpty() && !pattern.matcher(id).matches()) {
            Tracker.save(id)
            RepositoryProvider.setDeviceId(id)
        } else {
            id = Tracker.getInstallId(fragment.requireContext().applicationContext)
        }
        // The same millisecond timestamp is fed into the digest input and also emitted as the
        // first element of the pair, so the signature and its time always match.
        val currentTimeMillis = System.currentTimeMillis()
        val signature = AppUtils.digest(id + "SIGNATURE_SALT" + currentTimeMillis)
        emitter.onSuccess(Pair(currentTimeMillis, signature))
    }

    /**
     * A listener is registered under clx, falling back to crash when that returns null. If neither
     * registration gives a handle, nothing else changes. Otherwise, under the proxy's lock, the
     * listener and the proxy are both pointed at the same breadcrumb receiver and at one blocking
     * logger wrapped around the origin logger.
     */
    override fun handle(provider: ValueProvider<Any?>) {
        val proxy = target as AnalyticsProxy
        val bridge = provider.get() as AnalyticsBridge
        val originLogger = OriginEventLogger(bridge)
        val listener = AnalyticsListener()
        val handle = bridge.registerAnalyticsConnectorListener("clx", listener)
        if ((handle ?: bridge.registerAnalyticsConnectorListener("crash", listener)) != null) {
            val breadcrumbReceiver = BreadcrumbEventReceiver()
            val blockingLogger = BlockingEventLogger(originLogger, TimeUnit.MILLISECONDS)
            synchronized(proxy) {
                val iterator = proxy.breadcrumbHandlerList.iterator()
                while (iterator.hasNext()) {
                    breadcrumbReceiver.handler = iterator.next() as BreadcrumbHandler
                }
                listener.breadcrumbReceiver = breadcrumbReceiver
                listener.eventLogger = blockingLogger
                proxy.breadcrumbSource = breadcrumbReceiver
                proxy.analyticsEventLogger = blockingLogger
            }
        }
    }

    override fun subscribe(emitter: Emitter<String>) {
        StringEmitters.emit(target as String, emitter)
    }

    /**
     * Only the clicked view is passed on; the layout and the position are ignored.
     */
    override fun onChildClick(layout: FlowLayout, view: View, position: Int) {
        FilterLayout.onTagClick(target as FilterLayout, view)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        DetailTopViewPagerItem.onPagerItemClick(target as DetailTopViewPagerItem, position)
    }

    /**
     * Always reports the long click as handled once the reader has been notified.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        ReaderFragment.onListItemLongClick(target as ReaderFragment, position)
        return true
    }

    /**
     * The activity center pages from its own stored offset. The payment log asks for records
     * starting at the count already held by its adapter; with 20 rows shown, it requests from 20.
     */
    override fun onLoadMoreRequested() {
        when (tag) {
            1 -> {
                val fragment = target as ActivityCenterFragment
                fragment.viewModel.loadData(fragment.pageOffset)
            }
            else -> {
                val fragment = target as PaymentLogFragment
                val data: List<PaymentItem> = fragment.mAdapter.data
                fragment.viewModel.value.requestPaymentList(data.size)
            }
        }
    }

    /**
     * In history, an empty list means every item is only tracked. Edit hides menu item 0, shows
     * item 1, enters edit mode, and is the only case that returns true. Cancel does the reverse
     * and leaves edit mode, yet still returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var handled = false
        when (tag) {
            3 -> {
                val fragment = target as HistoryFragment
                if (fragment.historyAdapter.data.size == 0) {
                    SensorsDataAutoTrackHelper.trackMenuItem(item)
                } else if (item.itemId == R.id.history_manager_edit) {
                    (fragment.binding!! as HistoryBinding).toolbar.menu.getItem(0).isVisible = false
                    (fragment.binding!! as HistoryBinding).toolbar.menu.getItem(1).isVisible = true
                    fragment.setEditMode(true)
                    SensorsDataAutoTrackHelper.trackMenuItem(item)
                    handled = true
                } else {
                    if (item.itemId == R.id.history_manager_cancel) {
                        (fragment.binding!! as HistoryBinding).toolbar.menu.getItem(1).isVisible = false
                        (fragment.binding!! as HistoryBinding).toolbar.menu.getItem(0).isVisible = true
                        fragment.setEditMode(false)
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item)
                }
                return handled
            }
            else -> {
                // Skip hides the keyboard on the code input, pops the back stack, and then calls
                // the optional skip listener. Every item is tracked and reported as handled.
                val fragment = target as LoginEmailVerifyCodeFragment
                if (item.itemId == R.id.login_skip) {
                    KeyboardUtils.setKeyboardVisible((fragment.binding!! as LoginEmailVerifyCodeBinding).codeInput, false)
                    fragment.requireActivity().supportFragmentManager.popBackStack()
                    fragment.onSkipListener?.invoke()
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item)
                return true
            }
        }
    }

    /**
     * Copies the finished task's outcome into the completion source: its result on success,
     * otherwise its exception. requireNonNull makes a failed task that has no exception throw
     * here.
     */
    override fun then(task: ResultTask<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val completion = target as TaskCompletionHolder<Any?>
        if (task.isSuccessful) {
            completion.setResult(task.result)
        } else {
            val exception = task.exception
            Objects.requireNonNull(exception)
            completion.setException(exception)
        }
        return null
    }
}
