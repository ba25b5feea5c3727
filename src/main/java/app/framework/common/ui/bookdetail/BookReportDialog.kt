/*
 * Shows one radio group whose rows are either chapter reasons or book issues, picked by the
 * is_report_chapter argument. On submit, the checked button's id is mapped through
 * _reportChapterType or _issueType and handed to chapterReportListener or issueReportListener.
 * onSelect and onReportClickListener both read and write chapterReportListener, and reportCallback
 * writes issueReportListener, so setting any of them replaces the callback set before. The
 * listeners live only on the instance, while the mode is kept in the arguments.
 */
package app.framework.common.ui.bookdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import util.ToastUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.BookReportBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import com.novelwolf.app.R

/**
 * Reports a chapter (argument is_report_chapter) by the number of its reason, or the book by the
 * issue's text. Nothing picked keeps the dialog open with a hint; close dismisses it.
 */
class BookReportDialog : BaseDialogFragment<BookReportBinding>() {

  companion object {
    /**
     * The mode is kept in the arguments bundle, so a dialog the system makes anew reads the same
     * mode.
     */
    fun newInstance(isReportChapter: Boolean) = BookReportDialog().apply {
      arguments = Bundle().apply { putBoolean("is_report_chapter", isReportChapter) }
    }
  }

  /**
   * A Lazy is kept, so callers read .value; with no arguments the dialog reports the book.
   */
  val isChapterReport = lazy { arguments?.getBoolean("is_report_chapter") ?: false }
  var hasChecked = false

  var chapterReportListener: ((Int) -> Unit)? = null
  var issueReportListener: ((String) -> Unit)? = null

  var onSelect: ((Int) -> Unit)?
    get() = chapterReportListener
    set(value) { chapterReportListener = value }

  var onReportClickListener: ((Int) -> Unit)?
    get() = chapterReportListener
    set(value) { chapterReportListener = value }

  var reportCallback: ((String) -> Unit)?
    get() = issueReportListener
    set(value) { issueReportListener = value }

  /**
   * Keyed by radio button id; the values are numbers as text that submit parses with toInt.
   */
  val _reportChapterType: Map<Int, String> = mapOf(
      R.id.book_report_chapter1 to "1",
      R.id.book_report_chapter2 to "2",
      R.id.book_report_chapter3 to "3"
  )

  /**
   * This is lazy because getString needs the fragment attached to a context, so the first read has
   * to come after it is attached.
   */
  val _issueType: Map<Int, String> by lazy {
    mapOf(
        R.id.book_report_issue1 to getString(R.string.book_report_content1),
        R.id.book_report_issue2 to getString(R.string.book_report_content2),
        R.id.book_report_issue3 to getString(R.string.book_report_content3)
    )
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
      BookReportBinding.bind(inflater.inflate(R.layout.dialog_book_report, container, false))

  override fun initView() {
    // Exactly one of the two row sets is visible, so only buttons of the current mode can be
    // checked.
    val chapter = isChapterReport.value
    listOf(mBinding.reportChapterType1, mBinding.reportChapterType2, mBinding.reportChapterType3)
        .forEach { it.visibility = if (chapter) View.VISIBLE else View.GONE }
    listOf(mBinding.reportIssue1, mBinding.reportIssue2, mBinding.reportIssue3)
        .forEach { it.visibility = if (chapter) View.GONE else View.VISIBLE }
    mBinding.reportGroup.setOnCheckedChangeListener(BookDetailRadioListener(this, 0))
    mBinding.reportSubmit.setOnClickListener { submit() }
    mBinding.reportEmail.setOnClickListener {
      (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
          .setPrimaryClip(ClipData.newPlainText("user-id", "support@mail.example"))
    }
    mBinding.reportClose.setOnClickListener(ActivityCenterClickListener(this, 1))
  }

  /** Reports the picked reason and closes; with nothing picked, a hint shows and it stays open. */
  private fun submit() {
    // checkedRadioButtonId is -1 when nothing is checked, so a positive id means a pick.
    val checked = mBinding.reportGroup.checkedRadioButtonId
    if (checked > 0) {
      if (isChapterReport.value) {
        // An id missing from the map falls back to reason 1.
        chapterReportListener?.invoke(_reportChapterType[checked]?.toInt() ?: 1)
      } else {
        // An id missing from the map falls back to the first issue's text.
        issueReportListener?.invoke(_issueType[checked] ?: getString(R.string.book_report_content1))
      }
      // The dialog is dismissed only after the listener has the pick; with no pick it stays open.
      dismiss()
    } else {
      ToastUtil.show(requireContext(), getString(R.string.report_issue_empty_hint))
    }
  }
}
