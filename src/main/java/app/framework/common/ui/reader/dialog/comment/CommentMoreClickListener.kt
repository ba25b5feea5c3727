/*
 * Handles the more action on a comment in the float fragment. If the comment's author is the
 * signed-in user, it asks the user to confirm deleting the comment; otherwise it asks the user to
 * confirm blocking that author. Either dialog is shown in the fragment's child fragment manager,
 * with a callback that holds the row position and comment id. After the dialog is shown, the
 * highlight popup is dismissed and the click goes to the analytics tracker.
 */
package app.framework.common.ui.reader.dialog.comment

import android.os.Bundle
import android.view.View

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog

import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CommentMoreClickListener(
    private val userId: Int,
    private val fragment: CommentFloatFragment,
    private val position: Int,
    private val commentId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            when (userId) {
                // The author id is compared with the current user id when the click happens, so a
                // sign-in change after the listener was built is taken into account.
                RepositoryProvider.getUserId() -> CommonTwoDialog.newInstance(
                    fragment.getString(R.string.comment_delete_title),
                    fragment.getString(R.string.comment_delete_desc),
                    positiveBtnText = fragment.getString(R.string.delete_cap)
                ).apply {
                    positiveAction = DeleteCommentCallback(this@run, position, commentId)
                    // The callback's ids, for a question made anew (the phone turned).
                    requireArguments().putIntArray("target", intArrayOf(position, commentId))
                }.show(childFragmentManager, "DetailDeleteCommentDialog")

                else -> {
                    val userIdStr = userId.toString()
                    val title = fragment.getString(R.string.dialog_block_title)
                    val desc = fragment.getString(R.string.dialog_block_desc)
                    val cancel = fragment.getString(R.string.cancel_cap)
                    val confirm = fragment.getString(R.string.confirm_cap)
                    NormalDialog()
                        .apply {
                            // The block dialog gets its texts and ids from this bundle. The user
                            // id goes in as a string, the same string that BlockUserCallback
                            // receives.
                            arguments = Bundle().apply {
                                putString("dia_title", title)
                                putString("dia_desc", desc)
                                putString("dia_negative", cancel)
                                putString("dia_positive", confirm)
                                putIntArray("target", intArrayOf(position, commentId))
                                putString("user_id", userIdStr)
                            }
                            positiveListener = BlockUserCallback(
                                this@run,
                                position,
                                commentId,
                                userIdStr
                            )
                        }
                        .show(childFragmentManager, "BlockUserDialog")
                }
            }
        }
        // This runs after either branch has handed its dialog to show.
        fragment.highlightPopup?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
