/*
 * Implements several unrelated callback interfaces in one class: list and flow-layout click
 * listeners, RxJava functions, a Crashlytics breadcrumb source and Tasks continuations. Each
 * callback casts target to the type it needs, so a wrong target type fails with ClassCastException
 * when that callback is called, not at construction. kind is read only by onItemClick, which picks
 * the mine page for 0 and the search hint page for any other value. No state is kept beyond the
 * two fields; everything else lives in the targets.
 */
package app.framework.common.ui.mine

import android.view.View
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.RecommendCache as BookDetailPagerCache
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.ranking.RankingViewModel
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.search.result.SearchFilterLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource
import com.google.firebase.messaging.TopicOperation
import com.google.firebase.messaging.TopicsSubscriber
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.reactivex.functions.Function3
import io.reactivex.functions.Function
import app.ui.navigation.UrlRouter
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackBookClick
import java.util.concurrent.CountDownLatch
import state.LoadState
import state.Resource
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.BookSetting
import app.bookstore.model.MineItem
import app.bookstore.model.PremiumData
import app.framework.common.ui.reader.ErrorResolver
import elritix.io.component.widget.FlowLayout
import app.bookstore.model.Book as SearchBook
import app.framework.common.ui.rewards.desc

/**
 * 多个回调共用的实现, 每个回调把 target 转成各自需要的类型; 列表点击按 kind 区分页面.
 */
class CompositeClickListener(@JvmField val target: Any, @JvmField val kind: Int) : BaseQuickAdapter.OnItemClickListener,
  BaseQuickAdapter.OnItemChildClickListener, Function<Any, Any>,
  Function3<Any, Any, Any, BookSetting>, FlowLayout.OnChildClickListener, BreadcrumbSource, Continuation<Any?, Any?>, SuccessContinuation<Any, Void> {

  /**
   * Under the proxy's lock, a handler offered while the source is still disabled is also kept in
   * the proxy's list; in every case it is then registered with the current source.
   */
  override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
    val proxy = target as AnalyticsDeferredProxy
    synchronized(proxy) {
      if (proxy.breadcrumbSource is DisabledBreadcrumbSource) {
        proxy.breadcrumbHandlerList.add(handler)
      }
      proxy.breadcrumbSource.registerBreadcrumbHandler(handler)
    }
  }

  /**
   * On a load failure, rolls the page counter back by one and wraps the resolved error code and
   * description in a failed Resource with no data. Page 3 becomes 2; page 1 or lower is left as
   * is.
   */
  override fun apply(error: Any): Any {
    val viewModel = target as RankingViewModel
    val e = error as Throwable
    val page = viewModel.page
    if (page > 1) {
      viewModel.page = page - 1
    }
    val code = ErrorResolver.resolve(e).code
    val desc = e.desc()
    return Resource(LoadState.Failure(code, desc), null)
  }

  /**
   * Forwards the three values to the function held in target; the result must be a BookSetting or
   * the cast throws.
   */
  override fun apply(first: Any, second: Any, third: Any): BookSetting {
    val function = target as (Any?, Any?, Any?) -> Any?
    return function.invoke(first, second, third) as BookSetting
  }

  /**
   * Subscribes to the topic named by target, in this order: the operation's serialized form is
   * appended to the store's queue under the store's lock, a completion source is registered as
   * pending for it, and only then is a sync started. The returned task is that source's task.
   */
  override fun then(result: Any): Task<Void> {
    val topic = target as String
    val subscriber = result as TopicsSubscriber
    val operation = TopicOperation("S", topic)
    val topicsStore = subscriber.store
    synchronized(topicsStore) { topicsStore.topicOperationsQueue.add(operation.serializedString) }
    val completionSource = TaskCompletionSource<Void>()
    subscriber.addToPendingOperations(operation, completionSource)
    val task = completionSource.task
    subscriber.startTopicsSyncIfNecessary()
    return task
  }

  /**
   * Only the tapped view is passed on; the layout and position are ignored.
   */
  override fun onChildClick(layout: FlowLayout, view: View, position: Int) {
    SearchFilterLayout.handleFilterClick(target as SearchFilterLayout, view)
  }

  /**
   * Opens the URL of the tapped premium item, and starts the login screen instead when the router
   * reports it could not open it. The item comes from the fragment's own adapter, and !! throws if
   * there is none at that position.
   */
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val fragment = target as PremiumListFragment
    val flag = PremiumListFragment.defaultFlag
    val router = UrlRouter()
    val context = fragment.requireContext()
    val item = fragment.mAdapter.getItem(position)!!
    if (!router.openUrl(context, (item as PremiumData).url)) {
      val loginFlag = LoginActivity.defaultFlag
      val loginContext = fragment.requireContext()
      LoginActivity.start(loginContext)
    }
  }

  /**
   * kind 0 means the host is a MineFragment and any other value means a SearchHintFragment; a
   * mismatched host throws on the cast.
   */
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val k = kind
    val host = target
    when (k) {
      0 -> {
        val fragment = host as MineFragment
        val flag = MineFragment.defaultFlag
        val item = adapter.data[position]
        // Items that are not MineItem are ignored.
        if (item is MineItem) {
          val router = UrlRouter()
          val context = fragment.requireContext()
          router.openUrl(context, item.url, "mine")
        }
      }
      else -> {
        val fragment = host as SearchHintFragment
        val flag = SearchHintFragment.defaultFlag
        val book = fragment.mAdapter.data[position] as SearchBook
        val bookKey = book.id.toString()
        val data = fragment.mAdapter.data
        // 把当前列表里的书整理成详情页可左右切换的数据
        val list = (data as Iterable<SearchBook>).map { item ->
          BookDetailTopBook(item.cover?.url ?: "", item.id, totalPv = item.totalPv)
        }
        // The detail pager gets every book in the list, keyed by the tapped book's id. For
        // example, tapping the third of five books stores all five entries with the third book's
        // id.
        val info = BookDetailViewPagerInfo(bookKey, list, 14)
        val cache = BookDetailPagerCache.map
        // The pager info is stored under the section id before the detail activity is started.
        BookDetailPagerCache.put(fragment.sectionId, info)
        val detailFlag = BookDetailActivity.defaultFlag
        val context = fragment.requireContext()
        val id = book.id
        // sectionId must parse as an integer, or parseInt throws NumberFormatException before the
        // activity starts and before the click is tracked.
        BookDetailActivity.start(context, id.toString(), "search_explore", Integer.parseInt(fragment.sectionId))
        // The position is passed for both index arguments.
        AnalyticsTracker.trackBookClick(position, position, fragment.sectionId, "search_explore", id.toString())
      }
    }
  }

  /**
   * Counts down on any task outcome, success or failure, so a thread waiting on the latch is
   * released either way; the result is always null.
   */
  override fun then(task: Task<Any?>): Any? {
    val latch = target as CountDownLatch
    latch.countDown()
    return null
  }
}
