package app.framework.common.ui.reader.dialog.comment

import android.os.Bundle
import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Click listener for a comment's "more" action: the comment's author is asked to confirm
 * deleting it, any other user is asked to confirm blocking the author.
 */
class CommentMoreTipsClickListener(
    val commentUserId: Int,
    val dialog: CommentsListDialog,
    val commentId: Int,
    val chapterId: Int,
) :
    View.OnClickListener {

    /**
     * The branch depends only on whether the comment's author id equals the current user's id.
     */
    override fun onClick(view: View) {
        val userId = RepositoryProvider.getUserId()
        if (commentUserId == userId) {
            val commonTwoDialog = CommonTwoDialog.newInstance(
                dialog.getString(R.string.comment_delete_title),
                dialog.getString(R.string.comment_delete_desc),
                null,
                dialog.getString(R.string.delete_cap),
                52,
            )
            // The callback is attached before the dialog is shown, so that confirming can act on
            // this commentId and chapterId.
            commonTwoDialog.callback = CommentsListDialogShowMoreTipsCallback(dialog, commentId, chapterId)
            // The callback's two ids, in its order, for a dialog made anew (the phone turned).
            commonTwoDialog.requireArguments().putIntArray("target", intArrayOf(commentId, chapterId))
            commonTwoDialog.showDialog(dialog.childFragmentManager, "DetailDeleteCommentDialog")
        } else {
            // The blocked user's id is handed on as a String, not an Int.
            val blockedUserId = commentUserId.toString()
            val title = dialog.getString(R.string.dialog_block_title)
            val desc = dialog.getString(R.string.dialog_block_desc)
            val negativeStr = dialog.getString(R.string.cancel_cap)
            val positiveStr = dialog.getString(R.string.confirm_cap)
            val normalDialog = NormalDialog()
            val bundle = Bundle()
            bundle.putString("dia_title", title)
            bundle.putString("dia_desc", desc)
            bundle.putString("dia_negative", negativeStr)
            bundle.putString("dia_positive", positiveStr)
            bundle.putIntArray("target", intArrayOf(commentId, chapterId))
            bundle.putString("user_id", blockedUserId)
            // Arguments are set before showDialog, because a Fragment's arguments can't be
            // replaced once its state has been saved.
            normalDialog.arguments = bundle
            normalDialog.listener = CommentsListDialogShowBlockDialogCallback(dialog, commentId, chapterId, blockedUserId)
            // As the delete dialog, this one is shown under a tag, so that one made anew (the phone
            // turned) is found and given its listener again.
            normalDialog.showDialog(dialog.childFragmentManager, "BlockUserDialog")
        }
        // The popup is closed in both branches. It may be absent, hence the safe call.
        dialog.highlightPopup?.dismiss()
        // The click is recorded for analytics after the dialog is opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
