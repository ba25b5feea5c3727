package app.framework.common.ui.reader

import android.view.View
import androidx.core.os.bundleOf
import app.framework.common.ui.reader_group.IssueDialogCallback

class IssueReportClickListener(private val fragment: ReaderFragment,
                               private val reportType: Int,
                               private val dialogLayer: per.goweii.anylayer.Layer
): View.OnClickListener {
    override fun onClick(v: View?) {
        val selectedText = fragment.selectedText

        // The selected text and its paragraph go both into the arguments (for a dialog made anew) and to the report listener.
        val dialog = IssueReportDialog().apply {
            arguments = bundleOf("text" to selectedText, "paragraph" to reportType)

            reportListener = IssueDialogCallback(fragment,
                selectedText,
                reportType)
        }
        dialog.show(fragment.parentFragmentManager, "IssueReportDialog")
        // Called only after the report dialog is shown.
        dialogLayer.dismiss(true)
    }
}
