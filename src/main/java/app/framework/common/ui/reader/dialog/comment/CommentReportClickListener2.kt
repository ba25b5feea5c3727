package app.framework.common.ui.reader.dialog.comment

import android.view.View
import app.framework.common.runAction
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Click listener that hands the report-dialog action for a comment to [runAction]
 * and then closes the highlight popup.
 */
class CommentReportClickListener2(
    val dialog: CommentsListDialog,
    val commentId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The report dialog is not shown directly. runAction gets the dialog and a callback
        // holding the commentId.
        runAction(dialog, CommentsListDialogShowCommentReportDialogCallback(dialog, commentId))
        // The popup is closed in every case, right after the hand-off.
        dialog.highlightPopup?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
