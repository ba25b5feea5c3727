/*
 * Offers a radio group of report reasons. On submit, the checked button's id is mapped through
 * reasonMap to a code that goes to listener. reportId and reportListener read and write that same
 * listener under other names.
 */
package app.framework.common.ui.comment.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ReportDialogBinding
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R
import util.ToastUtil

/**
 * Asks why a comment is reported; submit hands the picked reason's code to [listener] (a reason
 * with no code sends 100), close dismisses.
 */
class CommentReportDialog : BaseDialogFragment<ReportDialogBinding>() {

  var listener: ((Int) -> Unit)? = null

  var reportId: ((Int) -> Unit)?
    get() = listener
    set(value) { listener = value }

  var reportListener: ((Int) -> Unit)?
    get() = listener
    set(value) { listener = value }

  val reasonMap: Map<Int, Int> = mapOf(
      R.id.comment_report_type1 to 1,
      R.id.comment_report_type2 to 2,
      R.id.comment_report_type3 to 3,
      R.id.comment_report_type4 to 4
  )

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
      ReportDialogBinding.bind(inflater.inflate(R.layout.report_dialog, container, false))

  override fun initView() {
    mBinding.btnReport.setOnClickListener {
      val checked = mBinding.reportTypes.checkedRadioButtonId
      // RadioGroup gives -1 when nothing is checked, so a toast asks for a reason and the dialog
      // stays open.
      if (checked <= 0) {
        ToastUtil.show(requireContext(), getString(R.string.report_issue_empty_hint))
      } else {
        // With no listener set, submit only closes the dialog; the listener runs before dismiss.
        listener?.invoke(reasonMap[checked] ?: 100)
        dismiss()
      }
    }
    mBinding.btnClose.setOnClickListener { dismiss() }
  }
}
