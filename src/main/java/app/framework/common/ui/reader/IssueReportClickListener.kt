package app.framework.common.ui.reader

import android.view.View
import androidx.core.os.bundleOf

class IssueReportClickListener(private val fragment: ReaderFragment,
                               private val reportType: Int,
                               private val dialogLayer: per.goweii.anylayer.d_2
): View.OnClickListener {
    override fun onClick(v: View?) {
        val selectedText = fragment.selectedText

        // The selected text goes both into the "text" argument and to the report listener.
        val dialog = IssueReportDialog().apply {
            arguments = bundleOf("text" to selectedText)

            reportListener = ShowIssueDialogListener(fragment,
                selectedText,
                reportType)
        }
        dialog.show(fragment.parentFragmentManager, "IssueReportDialog")
        // Called only after the report dialog is shown.
        dialogLayer.d(true)
    }
}
