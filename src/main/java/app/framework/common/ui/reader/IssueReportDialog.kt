package app.framework.common.ui.reader

import android.view.LayoutInflater
import android.view.ViewGroup
import app.framework.common.BaseDialogFragment
import binding.IssueReportBinding
import com.novelwolf.app.R
import util.ToastUtil

/**
 * The report of a problem in the selected text (argument `text`): a reason and an optional
 * description go to [onSubmit] as (reason, description); no reason chosen keeps it open.
 */
class IssueReportDialog : BaseDialogFragment<IssueReportBinding>() {

    var onSubmit: ((Int, String) -> Unit)? = null

    var reportListener: ((Int, String) -> Unit)?
        get() = onSubmit
        set(value) { onSubmit = value }

    /** The server's report types of the reasons. */
    val reasonMap = mapOf(
        R.id.issue_report_reason_typo to 1,
        R.id.issue_report_reason_missing to 2,
        R.id.issue_report_reason_order to 3,
        R.id.issue_report_reason_other to 4
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        IssueReportBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.selectedText.text = arguments?.getString("text").orEmpty()
        binding.submit.setOnClickListener {
            val checked = binding.reasonGroup.checkedRadioButtonId
            if (checked <= 0) {
                ToastUtil.show(requireContext(), getString(R.string.report_issue_empty_hint))
                return@setOnClickListener
            }
            onSubmit?.invoke(reasonMap[checked] ?: 1, binding.descriptionInput.text.toString())
            dismiss()
        }
    }
}
