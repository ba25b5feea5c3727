/*
 * Handles the result of a book subscription. On success it loads the target chapter and queues a
 * book download. On failure it hides the loading indicator and shows the error in a toast. Any
 * other state is ignored.
 */
package app.framework.common.ui.reader

import group.deny.app.data.worker.WorkScheduler
import state.LoadState
import state.Resource
import util.ToastUtil

class SubscribeBookResultHandler(
    private val fragment: ReaderFragment,
) : (Resource<Boolean>) -> Unit {
    override fun invoke(resource: Resource<Boolean>) {
        val state = resource.state
        if (state == LoadState.Loaded) {
            fragment.loadChapter(fragment.targetChapterId)
            // The second argument is the negation of downloadDisabled, so when downloads are
            // disabled it passes false.
            WorkScheduler.enqueueDownload(fragment.bookId, !fragment.downloadDisabled)
        } else if (state is LoadState.Failure) {
            fragment.setLoadingVisible(false)
            ToastUtil.show(
                fragment.requireContext(),
                util.Errors.errorMessage(fragment.requireContext(), state.message, state.code),
            )
        }
    }
}
