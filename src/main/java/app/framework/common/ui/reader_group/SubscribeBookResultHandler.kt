/*
 * Reacts to a subscription result. Done clears both view-model caches, shows the bottom bar,
 * reloads page 0 with subscription forced, and schedules a book download. Failure hides the bottom
 * bar and toasts the mapped error. Other states are ignored.
 */
package app.framework.common.ui.reader_group

import group.deny.app.data.worker.WorkScheduler
import util.Errors
import resource.LoadState
import resource.Resource
import util.ToastUtil

/**
 * 书籍订阅事件，显示并加载本次订阅的内容
 */
internal class SubscribeBookResultHandler(private val fragment: WelvaNoFragment) :
    (Resource<Boolean>) -> Unit {
    override fun invoke(it: Resource<Boolean>) {
        when (val state = it.state) {
            LoadState.Done -> {
                fragment.bookReaderViewModel.apply {
                    // Evicting first keeps loadPage from reusing chapter or book entries cached
                    // before the subscription.
                    chapterCache.evictAll()
                    bookCache.evictAll()
                }
                val battery = fragment.batteryLevel
                fragment.setBottomBarVisible(true)
                fragment.bookReaderViewModel.loadPage(
                    0,
                    batteryLevel = battery,
                    forceSubscription = true
                )
                // isAdd is the inverse of the bookmark flag, so it is true for a book not yet
                // bookmarked.
                WorkScheduler.enqueueDownloadBook(
                    bookId = fragment.chapterId,
                    isAdd = !fragment.isBookmarked
                )
            }

            is LoadState.Failure -> {
                fragment.setBottomBarVisible(false)
                ToastUtil.show(
                    fragment.requireContext(),
                    Errors.errorMessage(fragment.requireContext(), state.message, state.code)
                )
            }
        }
    }
}
