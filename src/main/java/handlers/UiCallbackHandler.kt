/*
 * Implements listeners for several screens in one class; each callback casts target to the screen
 * type it serves, so the matching target must be passed or the cast throws ClassCastException.
 * Banner clicks route a library operation's URL, and loaded bitmaps are rendered into a reader
 * page. A Single emits library recommendations, and chapter-subscribe rows open their batch log.
 * Toolbar menus drive download editing for kind 1 or an embedded web page for other kinds. Only
 * onMenuItemClick reads kind.
 */
package handlers

import android.content.Intent
import android.graphics.Bitmap
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import app.bookstore.model.FeedItem
import app.binding.ExternalWebBinding
import app.framework.common.ui.download.manage.ChapterDownloadManageFragment
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.library.LibraryViewModel
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogActivity
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.web.ExternalWebFragment
import app.ui.navigation.UrlRouter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elritix.domain.model.ActOperation

import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.operationClick
import group.deny.app.reader.BookPageView2
import group.deny.app.reader.PageBitmapLoader

import kotlin.Pair

import databinding.MapAdapter
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import elritix.io.component.widget.BannerView

// Shared callback object; the target and kind pick which screen it serves.
class UiCallbackHandler(val target: Any, val kind: Int) : Toolbar.OnMenuItemClickListener, BannerView.OnItemClickListener2, SingleOnSubscribe<Any>, BaseQuickAdapter.OnItemChildClickListener, PageBitmapLoader.Callback {
  override fun onItemClick(position: Int, data: Any?) {
    val fragment = target as LibraryFragment
    val operation = data as ActOperation
    // When the router opens the operation URL, the click is logged to both analytics trackers with
    // the operation's id; otherwise the user is sent to LoginActivity with source page library.
    val opened = UrlRouter().openUrl(fragment.requireContext(), operation.url, "library")
    if (opened) {
      val id = operation.id.toString()
      val fbLogger = AnalyticsHolder.mFbLogger
      fbLogger.logEvent("event_banner_click", bundleOf(Pair("position", "18"), Pair("event_id", id)))
      AnalyticsTracker.operationClick(operation.id.toString(), operation.popPosition.toString(), operation.eventId, operation.groupId.toString())
    }
    if (!opened) {
      val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
      intent.putExtra("source_page", "library")
      fragment.startActivity(intent)
    }
  }

  override fun onBitmapLoaded(bitmap: Bitmap) {
    val bookPageView2 = target as BookPageView2
    bookPageView2.pageRenderer.render(bookPageView2.currentPage, bitmap, bookPageView2.renderConfig, bookPageView2.renderStyle)
  }

  override fun subscribe(emitter: SingleEmitter<Any>) {
    // The !! throws NullPointerException when recommendData is null, so subscribe only after it
    // has been set.
    val dialogViewModel = target as LibraryViewModel
    // Emits whatever recommendData holds at subscribe time.
    emitter.onSuccess(dialogViewModel.recommendData!!)
  }

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    val fragment = target as ChapterSubscribeFragment
    // position indexes the adapter's data directly, and rows that are not batch subscriptions are
    // ignored.
    val feedItem = fragment.getSubscribeAdapter().data[position] as FeedItem
    if (feedItem.isBatchSubscribe) {
      val context = fragment.requireContext()
      val intent = Intent(context, BatchSubscribeLogActivity::class.java)
      intent.putExtra("book_id", feedItem.bookId)
      intent.putExtra("batch_id", feedItem.batchId)
      context.startActivity(intent)
    }
  }

  override fun onMenuItemClick(menuItem: MenuItem): Boolean {
    when (kind) {
      1 -> {
        val fragment = target as ChapterDownloadManageFragment
        // With no downloads the click is tracked and returns false without entering or leaving
        // edit mode.
        return if (fragment.getDownloadAdapter().data.size == 0) {
          SensorsDataAutoTrackHelper.trackMenuItem(menuItem)
          false
        } else {
          var handled = true
          // action_edit hides menu item 0, shows item 1 and enters edit mode, then returns true.
          // action_cancel reverses that, and it returns false like every other item.
          if (menuItem.itemId != R.id.action_edit) {
            if (menuItem.itemId == R.id.action_cancel) {
              val binding = fragment.binding as MapAdapter
              binding.toolbar.menu.getItem(1).isVisible = false
              val binding2 = fragment.binding as MapAdapter
              binding2.toolbar.menu.getItem(0).isVisible = true
              fragment.setEditMode(false)
            }
            handled = false
          } else {
            val binding3 = fragment.binding as MapAdapter
            binding3.toolbar.menu.getItem(0).isVisible = false
            val binding4 = fragment.binding as MapAdapter
            binding4.toolbar.menu.getItem(1).isVisible = true
            fragment.setEditMode(true)
          }
          // Tracking runs on both the edit and non-edit paths before the result is returned.
          SensorsDataAutoTrackHelper.trackMenuItem(menuItem)
          handled
        }
      }
      else -> {
        val fragment = target as ExternalWebFragment
        // Refresh resets the progress bar to 0, makes it visible (0 is View.VISIBLE) and reloads
        // the WebView. More opens the dialog with no tag, and every item returns true.
        if (menuItem.itemId == R.id.web_action_refresh) {
          val binding = fragment.binding as ExternalWebBinding
          binding.progressBar.progress = 0
          val binding2 = fragment.binding as ExternalWebBinding
          binding2.progressBar.visibility = 0
          val binding3 = fragment.binding as ExternalWebBinding
          binding3.webView.reload()
        } else if (menuItem.itemId == R.id.web_action_more) {
          fragment.getMoreDialog().show(fragment.childFragmentManager, null)
        }
        SensorsDataAutoTrackHelper.trackMenuItem(menuItem)
        return true
      }
    }
  }
}
