package app.framework.common.ui.activitycenter

import android.view.View
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.comment.CommentsViewModel
import app.framework.common.ui.rewards.epoxy.MissionCheckInItem
import com.novelwolf.app.R
import repository.AccountRepository

/**
 * The account lists are asked for by row offset and nothing of them is kept between calls, so
 * there is no cursor to rewind: the payment log's restart is the request for offset 0 that follows.
 */
internal fun AccountRepository.reset() = Unit

/** The check-in strip's button as ActivityCenterClickListener (25) presses it: today's day is signed. */
internal val MissionCheckInItem.onCheckIn: (() -> Unit)?
    get() = checkInListener?.let { listener -> { listener(sign.days[toDayPosition]) } }

/** The paragraph comments sheet's state as the retry click (ActivityCenterClickListener 22) resets it. */
internal val CommentFloatFragment.mStateHelper: CommentFloatState
    get() = CommentFloatState(this)

internal class CommentFloatState(private val fragment: CommentFloatFragment) {
    /** Back to loading: the failure text is hidden until the next answer shows. */
    fun reset() {
        fragment.view?.findViewById<View>(R.id.comment_float_status)?.visibility = View.GONE
    }
}

internal fun CommentFloatFragment.getViewModel(): CommentsViewModel = viewModel

/** Loads the comments again from the first page. */
internal fun CommentsViewModel.refresh() {
    page = 0
    getAllComments()
}
