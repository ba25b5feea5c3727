package app.framework.common.ui.mine

import android.view.View
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.BookDetailPagerCache
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.ranking.RankingViewModel
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.search.result.SearchFilterLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.crashlytics.internal.common.t_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.c0_2
import com.google.firebase.messaging.f0_2
import ed.h_2
import ed.i_2
import app.ui.navigation.UrlRouter
import group.deny.app.analytics.AnalyticsTracker
import java.util.concurrent.CountDownLatch
import nc.LoadState
import nc.Resource
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.BookSetting
import app.bookstore.model.MineItem
import app.bookstore.model.PremiumData
import t7.ErrorResolver
import elritix.io.component.widget.FlowLayout
import wb.SearchBook

/**
 * 多个回调共用的实现, 每个回调把 target 转成各自需要的类型; 列表点击按 kind 区分页面.
 */
class CompositeClickListener(@JvmField val target: Any, @JvmField val kind: Int) : BaseQuickAdapter.OnItemClickListener,
  BaseQuickAdapter.OnItemChildClickListener, i_2<Any, Any>,
  h_2<Any, Any, Any, BookSetting>, FlowLayout.OnChildClickListener, n8.b_2, o6.a_2<Any?, Any?>, o6.f_2<Any, Void> {

  /**
   * The check on b, the add to c and the hand-off to b all happen under the proxy lock. The
   * handler always reaches b, whether or not it was also recorded in c.
   */
  override fun a(handler: t_2) {
    val proxy = target as k8.a_2
    synchronized(proxy) {
      if (proxy.b is n8.c_2) {
        proxy.c.add(handler)
      }
      proxy.b.a(handler)
    }
  }

  /**
   * This is the error path for a paged load. It steps the page counter back so the failed page can
   * be requested again, but never below 1. For example, failing on page 3 leaves page at 2, and
   * failing on page 1 leaves it at 1.
   */
  override fun apply(error: Any): Any {
    val viewModel = target as RankingViewModel
    val e = error as Throwable
    val page = viewModel.page
    if (page > 1) {
      viewModel.page = page - 1
    }
    val code = ErrorResolver.resolve(e).code
    val desc = androidx.appcompat.app.i_2.a(e, "desc")
    return Resource(LoadState.Failure(code, desc), null)
  }

  override fun b(first: Any, second: Any, third: Any): BookSetting {
    val function = target as (Any?, Any?, Any?) -> Any?
    return function.invoke(first, second, third) as BookSetting
  }

  /**
   * The subscribe operation for the topic in target is written to the topics store under its lock
   * before the completion source is attached and g() runs. The returned task is the one from that
   * completion source.
   */
  override fun e(result: Any): o6.g_2<Void> {
    val topic = target as String
    val subscriber = result as f0_2
    val store = FirebaseMessaging.o
    val operation = c0_2("S", topic)
    val topicsStore = subscriber.h
    synchronized(topicsStore) { topicsStore.b.a(operation.c) }
    val completionSource = o6.h_2<Void>()
    subscriber.a(operation, completionSource)
    val task = completionSource.a
    subscriber.g()
    return task
  }

  override fun onChildClick(layout: FlowLayout, view: View, position: Int) {
    SearchFilterLayout.handleFilterClick(target as SearchFilterLayout, view)
  }

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val fragment = target as PremiumListFragment
    val flag = PremiumListFragment.defaultFlag
    val router = UrlRouter()
    val context = fragment.requireContext()
    // There must be an item at position, or the non-null assertion throws. If openUrl returns
    // false, the login screen opens instead.
    val item = fragment.adapter.getItem(position)!!
    if (!router.openUrl(context, (item as PremiumData).url)) {
      val loginFlag = LoginActivity.defaultFlag
      val loginContext = fragment.requireContext()
      LoginActivity.start(loginContext)
    }
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val k = kind
    val host = target
    when (k) {
      0 -> {
        val fragment = host as MineFragment
        val flag = MineFragment.defaultFlag
        val item = adapter.data[position]
        if (item is MineItem) {
          val router = UrlRouter()
          val context = fragment.requireContext()
          router.openUrl(context, item.url, "mine")
        }
      }
      else -> {
        val fragment = host as SearchHintFragment
        val flag = SearchHintFragment.defaultFlag
        // The detail pager gets every book in the current list, and bookKey marks the clicked one.
        // This info is saved under sectionId before the activity starts.
        val book = fragment.mAdapter.data[position] as SearchBook
        val bookKey = book.id.toString()
        val data = fragment.mAdapter.data
        // 把当前列表里的书整理成详情页可左右切换的数据
        val list = (data as Iterable<SearchBook>).map { item ->
          BookDetailTopBook(item.cover?.url ?: "", item.id, item.name, 20)
        }
        val info = BookDetailViewPagerInfo(bookKey, list, 14)
        val cache = BookDetailPagerCache.pagerInfos
        BookDetailPagerCache.save(fragment.sectionId, info)
        val detailFlag = BookDetailActivity.defaultFlag
        val context = fragment.requireContext()
        val id = book.id
        // sectionId must parse as an integer, or parseInt throws NumberFormatException.
        BookDetailActivity.start(context, id.toString(), "search_explore", Integer.parseInt(fragment.sectionId))
        AnalyticsTracker.trackBookClick(position, position, fragment.sectionId, "search_explore", id.toString(), 192)
      }
    }
  }

  /**
   * The latch is counted down once per completed task, whatever its outcome, and the continuation
   * result is always null.
   */
  override fun then(task: o6.g_2<Any?>): Any? {
    val latch = target as CountDownLatch
    val executor = com.google.firebase.crashlytics.internal.common.k0_2.a
    latch.countDown()
    return null
  }
}
