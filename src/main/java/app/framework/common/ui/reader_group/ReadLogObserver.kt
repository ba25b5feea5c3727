/*
 * Offers a dialog about the read log when the log is pending. The listener receives the fragment
 * and the log, so the button actions are handled there. The dialog is shown through
 * childFragmentManager with the tag "ReadLatestChapterDialog".
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.reader.dialog.comment.showDialog
import com.novelwolf.app.R
import kotlin.Function1
import app.bookstore.model.ReadLog

/**
 * 阅读日志观察者
 *
 * 收到阅读日志时，如果 pending，显示提示对话框
 */
internal class ReadLogObserver(
    private val fragment: WelvaNoFragment
) : Function1<ReadLog, Unit> {

    override fun invoke(readLog: ReadLog) {
        fragment.apply {
            // A log that is not pending means no dialog. Otherwise the chapter name fills the message.
            if (readLog.pending) {
                // No title is passed, so the dialog receives null.
                val title = null
                val message = getString(R.string.dialog_message_readlog, readLog.chapterName)
                val cancelButton = getString(R.string.cancel_cap)
                // The confirm label uses the submit string, and the cancel label uses cancel_cap.
                val confirmButton = getString(R.string.dialog_message_readlog_submit)
                
                // 显示确认对话框
                val dialog = CommonTwoDialog.Companion.newInstance(
                    title,
                    message,
                    cancelButton,
                    confirmButton
                )
                
                // 设置监听器
                dialog.listener = ShowReadLogListener(this@apply, readLog)
                
                // 显示对话框
                dialog.showDialog(childFragmentManager, "ReadLatestChapterDialog")
                    
            }
        }
    }
}
