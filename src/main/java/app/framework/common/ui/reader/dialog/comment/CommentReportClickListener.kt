/*
 * Reports a comment: a click runs the report dialog callback through runAction, then dismisses the
 * highlight popup and logs the click.
 */
package app.framework.common.ui.reader.dialog.comment

import android.view.View

import app.framework.common.runAction
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CommentReportClickListener(
    private val fragment: CommentFloatFragment,
    private val commentId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        runAction(fragment, CommentReportDialogCallback(fragment, commentId))
        fragment.highlightPopup?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
