package app.framework.common.ui.comment

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.framework.common.injection.RepositoryProvider
import app.framework.common.requireLogin
import app.framework.common.ui.bookdetail.FolderTextView
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.novelwolf.app.R
import entity.Comment
import group.deny.highlight.HighlightParameter
import group.deny.highlight.HighlightPopup
import util.ToastUtil

/** The all-comments screen's name for its sort-option rows' listener. */
typealias SortOptionClickListener = CommentSortClickListener

/**
 * A comment row's like and "more" buttons ([kind] 0): a like needs a connection and a login; "more"
 * opens a popup to delete one's own comment or block another's author, and to report it.
 */
class CommentFragmentItemListener(private val that: CommentFragment, private val kind: Int) :
    BaseQuickAdapter.OnItemChildClickListener {

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
    val item = adapter.data[position] as Comment
    when (view?.id) {
      R.id.comment_item_like_num -> {
        val network = (that.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (network == null || !network.isConnected) {
          ToastUtil.show(that.context, that.getString(R.string.no_network))
        } else {
          that.requireLogin(666) { that.addCommentLike(position, item) }
        }
      }
      R.id.comment_more -> {
        val popView = LayoutInflater.from(that.requireContext()).inflate(R.layout.book_comment_popup_more, null)
        val delete: TextView = popView.findViewById(R.id.tooltips_delete)
        val report: TextView = popView.findViewById(R.id.tooltips_report)
        val own = item.userId == RepositoryProvider.getUserId()
        delete.text = that.getString(if (own) R.string.delete else R.string.comment_block_text)
        delete.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (own) R.drawable.ic_comment_more_delete else R.drawable.ic_comment_more_block, 0, 0, 0)
        report.text = that.getString(R.string.report_issue_menu)
        delete.setOnClickListener(DeleteCommentClickListener(item.userId, that, position, item.id))
        report.setOnClickListener(ReportCommentClickListener(that, item.id))
        val popup = HighlightPopup(that)
        popup.setHighlightParameter { MoreTipsConstraints(view, popView)() }
        popup.interceptBackPressed()
        popup.outsideDismiss()
        that.highlightPopup = popup
        popup.show()
      }
    }
  }
}

/**
 * "Delete" on one's own comment, "block" on another reader's: the popup closes and a dialog asks to
 * confirm, whose confirm runs the first commit's MoreTipsAction or BlockDialogAction (as the
 * reader's comment list does through CommentMoreTipsClickListener).
 */
class DeleteCommentClickListener(
    private val userId: Int,
    private val that: CommentFragment,
    private val position: Int,
    private val commentId: Int
) : View.OnClickListener {
  override fun onClick(v: View?) {
    that.highlightPopup?.dismiss()
    if (userId == RepositoryProvider.getUserId()) {
      CommonTwoDialog.newInstance(that.getString(R.string.comment_delete_title), that.getString(R.string.comment_delete_desc),
          null, that.getString(R.string.delete_cap), 52).apply {
            requireArguments().putAll(bundleOf("position" to position, "comment_id" to commentId))
            positiveAction = MoreTipsAction(that, position, commentId)
          }.show(that.childFragmentManager, "DetailDeleteCommentDialog")
    } else {
      NormalDialog().apply {
        arguments = bundleOf("dia_title" to that.getString(R.string.dialog_block_title), "dia_desc" to that.getString(R.string.dialog_block_desc),
            "dia_negative" to that.getString(R.string.cancel_cap), "dia_positive" to that.getString(R.string.confirm_cap),
            "position" to position, "comment_id" to commentId, "user_id" to userId.toString())
        positiveListener = BlockDialogAction(that, position, commentId, userId.toString())
      }.show(that.childFragmentManager, "BlockUserDialog")
    }
  }
}

/** "Report" on a comment: the popup closes and the reasons dialog opens. */
class ReportCommentClickListener(private val that: CommentFragment, private val commentId: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    that.highlightPopup?.dismiss()
    CommentReportAction(that, commentId)()
  }
}

/** Turns the row's arrow to follow the comment text folding and unfolding. */
class ArrowFoldListener(private val arrow: ImageView) : FolderTextView.FoldListener {
  override fun onFoldChanged(unfolded: Boolean) {
    arrow.rotation = if (unfolded) 180f else 0f
  }
}

/** Shows the row's arrow only when the comment text is longer than its folded lines. */
class ContentLayoutListener(private val text: FolderTextView, private val arrow: ImageView) :
    ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    val layout = text.createLayout(text.fullText) ?: return
    arrow.isVisible = layout.lineCount > text.foldLine
  }
}

/** Shows the book's name in the toolbar once the header has collapsed. */
class FunctionConsumerHolder(private val that: CommentFragment) : AppBarLayout.OnOffsetChangedListener {
  override fun onOffsetChanged(appBar: AppBarLayout, offset: Int) {
    val collapsed = appBar.totalScrollRange + offset == 0
    that.mBinding.toolbar.title = if (collapsed) that.mBinding.bookName.text else ""
  }
}
