/*
 * Handles the reader toolbar's menu clicks and long clicks on bookmark list items. A long click
 * asks for confirmation and then pushes that single position to the view model's bookmark-removal
 * subject. The more item opens the reader options dialog and wires its callbacks to fragment
 * handlers. The bookmark item adds or removes a bookmark for the current page on the io scheduler,
 * and then toggles the bars.
 */
package app.framework.common.ui.reader_group

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.settings.CommonTwoDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.novelwolf.app.R
import com.welvano.app.model.ChapterPageItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers

/**
 * Represents the listener to handle the menu click on reader view
 */
class WelvaNoMenuListener(
  private val fragment: WelvaNoFragment
) : Toolbar.OnMenuItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

  override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
    fragment.apply {
      // Without a context no dialog is shown, but the long click is still reported as handled.
      context?.let {
        CommonTwoDialog.newInstance(
          getString(R.string.remove_bookmark_title),
          getString(R.string.remove_bookmark_desc)
        ).apply {
          onConfirm = {
            viewModel.bookmarkRemoveSubject.onNext(intArrayOf(position))
          }
        }.C(childFragmentManager, "BookmarkDialog")
      }
    }
    return true
  }

  override fun onMenuItemClick(item: MenuItem): Boolean {
    fragment.apply {
      when (item.itemId) {
        R.id.more -> {
          // While the current page is shielded, the more item opens nothing.
          if (!binding!!.readerPageView.currentPageShield) {
            ReaderMoreDialog.newInstance(
              readerTracker.settings.libraryRepository,
              isPaused,
              isFullscreen,
              readerTracker.settings.readerRepository
            ).apply {
              // Pause and fullscreen toggle only when the chosen value differs from the fragment's
              // current state, so a repeated choice does nothing. Either way the dialog is then
              // dismissed.
              onPause = {
                if (fragment.isPaused != it) {
                  onItemPause()
                }
                dismiss()
              }
              onFullscreen = {
                if (fragment.isFullscreen != it) {
                  onItemFullscreen()
                }
                dismiss()
              }
              onNightModeChanged = {
                onItemNightModeChanged()
              }
              onSettings = {
                onItemSettings()
              }
              onReportChapter = {
                onReportChapterItemClick()
              }
            }.C(parentFragmentManager, "IssueReportDialog")
            // This runs right after the dialog is handed off and before any of its callbacks fire.
            binding!!.readerSettingView.setMoreLayout(false)
          }
        }
        R.id.reader_menu_more_bookmark -> {
          // A bookmark is added or removed only on a chapter page that has words.
          if (binding!!.readerPageView.getMCurrentChapterItem() is ChapterPageItem &&
            binding!!.readerPageView.getChapterPageWords().isNotEmpty()) {
            // With no bookmark at the current position, a new one is inserted. Otherwise every
            // bookmark position on the current page is deleted.
            if (binding!!.readerPageView.getCurrentBookmarkPosition().isEmpty()) {
              viewModel
                .currentChapter()
                .run {
                  val model = viewModel
                  // The current chapter's position, chapter title (empty when absent) and page
                  // words are read on the main thread. Only the save runs on the io scheduler.
                  val disposable = CompletableFromAction(
                    BookmarkInsertRunnable(
                      model,
                      chapterId,
                      binding!!.readerPageView.getCurrentPosition().toInt(),
                      computeChapterPosition(chapterId),
                      chapter?.title ?: "",
                      binding!!.readerPageView.getChapterPageWords()
                    )
                  ).subscribeOn(Schedulers.io()).subscribe()
                  model.disposables.b(disposable)
                }
            } else {
              val model = viewModel
              val disposable = CompletableFromAction(
                BookmarkDeleteRunnable(
                  binding!!.readerPageView.getCurrentBookmarkPosition(),
                  model,
                  viewModel.currentChapter().chapterId
                )
              ).subscribeOn(Schedulers.io()).subscribe()
              model.disposables.b(disposable)
            }
          }
          // The bars toggle for this item whether or not a bookmark changed.
          toggleBars()
        }
      }
      // Every menu item is tracked, including ids not handled above, and every click is reported
      // as handled.
      SensorsDataAutoTrackHelper.trackMenuItem(item)
    }
    return true
  }

}
