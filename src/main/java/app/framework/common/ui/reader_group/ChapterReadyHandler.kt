/*
 * Handles a finished chapter load. It attaches the reader tracker, shows content, keeps the
 * reader's shared balance in step with the chapter's price and account, and then routes the
 * chapter to the page view by status. The balance lives in fragment.readerState: the first priced
 * chapter creates it, and later chapters update it in place, so payment pages and text pages share
 * one instance. The bottom bar is hidden on every call, even when the result has no chapter.
 */
package app.framework.common.ui.reader_group

import chapter.ChapterResult
import com.welvano.app.model.AuxiliaryPage
import reader.BalanceHolder
import reader.BalanceInfo
import kotlin.Function1

internal class ChapterReadyHandler(
  private val fragment: WelvaNoFragment
) : Function1<ChapterResult, Unit> {
  override fun invoke(result: ChapterResult) {
    val chapter = result.chapter
    chapter?.attach(fragment.readerTracker)
    fragment.stateHelper.showContent()
    // The time flag is read here, but only the load branch below uses it.
    val hasTransition = result.time
    chapter?.release()
    if (chapter != null) {
      if (chapter is PaymentPage) {
        if (fragment.readerState.balance == null) {
          // If the price info is missing, both price fields start at 0.
          fragment.readerState.balance = BalanceInfo(
            chapter.account.coins,
            chapter.priceInfo?.price ?: 0,
            chapter.priceInfo?.originalPrice ?: 0,
            chapter.account.premium,
            chapter.account.vouchers,
            chapter.account.vipLevel
          )
        } else {
          val balance = fragment.readerState.balance!!
          // The holder's own balance is refreshed only when update reports a change.
          if (balance.update(chapter.priceInfo, chapter.account)) {
            chapter.balanceHolder?.balance?.update(chapter.priceInfo, chapter.account)
          }
        }

        // The holder is built once per page, and later results reuse it.
        if (chapter.balanceHolder == null) {
          chapter.balanceHolder = BalanceHolder(
            fragment.readerState.paymentChannels,
            fragment.readerState.skus,
            fragment.readerState.balance,
            fragment.readerState.activity,
            fragment.readerState.loadState,
            fragment.readerState.defaultSelectChannel
          )
        }
      } else if (chapter is TextPageProvider) {
        if (fragment.readerState.balance == null) {
          fragment.readerState.balance = BalanceInfo(
            chapter.account.coins,
            chapter.priceInfo?.price ?: 0,
            chapter.priceInfo?.originalPrice ?: 0,
            chapter.account.premium,
            chapter.account.vouchers,
            chapter.account.vipLevel
          )
        } else {
          fragment.readerState.balance!!.update(chapter.priceInfo, chapter.account)
        }
      }

      fragment.backEventEnable = true

      // Status -1 shows the chapter, 1 refreshes it and 0 loads it. Any other status leaves the
      // page view alone.
      when (result.status) {
        -1 -> {
          fragment.mBinding.readerPageView.showChapter(chapter, result.fromCache)
        }
        1 -> {
          fragment.mBinding.readerPageView.updateChapter(chapter, result.fromCache)

        }
        0 -> {
          fragment.batteryLevel = 0
          fragment.mBinding.readerPageView.loadChapter(chapter, hasTransition)
          fragment.hasSetInitialPosition = false
          if (chapter !is AuxiliaryPage) {
            // Auxiliary pages do not notify the listener. The status passed here is always 0.
            fragment.chapterNavigationListener.onChapterSelected(result.status)
          }
        }

        else -> {}
      }
    }

    fragment.setBottomBarVisible(false)
  }

}
