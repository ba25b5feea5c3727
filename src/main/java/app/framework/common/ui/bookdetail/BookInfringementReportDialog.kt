package app.framework.common.ui.bookdetail

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import android.view.ViewGroup
import android.widget.TextView
import app.binding.BookInfringementReportBinding
import app.bookstore.model.InfringementReport
import app.framework.common.BaseDialogFragment
import com.novelwolf.app.R

/**
 * The infringement kinds a book can be reported for; "other issue" opens the book report dialog,
 * whose issue goes to [onReportClick].
 */
class BookInfringementReportDialog : BaseDialogFragment<BookInfringementReportBinding>() {

  /** Kept in the arguments, so a dialog made anew (the phone turned) lists them again. */
  @Suppress("UNCHECKED_CAST")
  var reports: List<InfringementReport>
    get() = arguments?.getSerializable("reports") as? List<InfringementReport> ?: emptyList()
    set(value) { arguments = bundleOf("reports" to ArrayList(value)) }
  var onTortSelected: ((Int) -> Unit)? = null
  var onReportClick: ((String) -> Unit)? = null
  var onDismissClick: (() -> Unit)? = null

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
      BookInfringementReportBinding.bind(inflater.inflate(R.layout.dialog_book_infringement, container, false))

  override fun initView() {
    reports.forEach { tort ->
      val row = layoutInflater.inflate(R.layout.item_book_detail_tag, mBinding.tortList, false)
      row.findViewById<TextView>(R.id.tag).text = tort.title
      row.setOnClickListener { onTortSelected?.invoke(tort.type) }
      mBinding.tortList.addView(row)
    }
    // "Other issue" opens a whole-book report whose issue comes back to onReportClick.
    mBinding.otherIssue.setOnClickListener {
      BookReportDialog.newInstance(false).apply {
        reportCallback = `BookInfringementReportDialog$onViewCreated$2$1`(this@BookInfringementReportDialog)
      }.show(parentFragmentManager, "BookReportDialog")
      dismiss()
    }
    mBinding.close.setOnClickListener { dismiss() }
  }

  override fun onDestroyView() {
    onDismissClick?.invoke()
    super.onDestroyView()
  }
}

/** The book report dialog's issue, handed on to the infringement dialog that opened it. */
class `BookInfringementReportDialog$onViewCreated$2$1`(private val dialog: BookInfringementReportDialog) : (String) -> Unit {
  override fun invoke(issue: String) {
    dialog.onReportClick?.invoke(issue)
  }
}
