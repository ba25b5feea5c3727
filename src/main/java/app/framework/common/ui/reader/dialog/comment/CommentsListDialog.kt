/*
 * A bottom dialog that lists the comments of a book, chapter or paragraph and has a box for
 * posting a new one. The arguments give the book, type, chapter, chapter code and paragraph. They
 * feed CommentsViewModel, which pages the list, while CommentEditViewModel posts and
 * ReportBookViewModel blocks users. onViewCreated wires the views and subscribes to each
 * view-model stream. Answers come back on the main thread and update the adapter, the state layout
 * and the title, and posts, blocks and deletes reload or trim the list and report the new count
 * through onCommentChanged.
 */
package app.framework.common.ui.reader.dialog.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseDialog
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.CommentEditViewModel
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.comment.MultiTargetListener
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.widgets.DefaultStateHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.novelwolf.app.R
import entity.Comment
import comment.PostCommentResult
import databinding.DialogCommentListBinding
import group.deny.app.analytics.Analytics
import group.deny.highlight.HighlightPopup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import util.Errors
import state.Resource as ComponentResource
import state.LoadState as ResourceStatus
import group.deny.highlight.Constraints
import group.deny.highlight.HighlightParameter
import util.ToastUtil

/**
 * Every subscription made in onViewCreated is handed to disposables or addDisposable from the base
 * class.
 */
class CommentsListDialog : BaseDialog<DialogCommentListBinding>() {
    private val mReportBookViewModel by lazy {
        ViewModelProvider(this, ReportBookViewModel.Factory()).get(ReportBookViewModel::class.java)
    }
    private val mCommentViewModel by lazy {
        ViewModelProvider(this, CommentEditViewModel.CommentEditViewModelFactory()).get(CommentEditViewModel::class.java)
    }
    /**
     * Built on first read from four of the argument values. mViewModel's factory reads it, so the
     * arguments must be set before the list view model is first used.
     */
    val requestCommentModel: RequestCommentModel by lazy {
        RequestCommentModel(
            this.mBookId,
            this.mType,
            this.mChapterId,
            this.mIndexOfParagraph
        )
    }
    /**
     * Scoped to this dialog, so the same instance survives the dialog being made anew, and the
     * factory (with its request model) is used only when none exists yet.
     */
    private val mViewModel by lazy {
        ViewModelProvider(
            this,
            CommentsViewModel.Factory(requestCommentModel)
        ).get(CommentsViewModel::class.java)
    }
    private val mAdapter by lazy { CommentsListAdapter() }
    /**
     * Set from the server total only for type 5, and lowered by one on each delete there. For
     * other types it stays 0, so onCommentChanged reports 0 after a delete and 1 after a post.
     */
    private var commentTotal: Int = 0
    /**
     * A missing arguments bundle or a missing key both give 0, here and in the four lines below.
     */
    private val mBookId: Int by lazy { arguments?.getInt("book_id", 0) ?: 0 }
    private val mType: Int by lazy { arguments?.getInt("type", 0) ?: 0 }
    private val mChapterId: Int by lazy { arguments?.getInt("chapter_id", 0) ?: 0 }
    private val mChapterCode: Int by lazy { arguments?.getInt("chapter_code", 0) ?: 0 }
    private val mIndexOfParagraph: Int by lazy { arguments?.getInt("index_of_paragraph", 0) ?: 0 }
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var mStateHelper: DefaultStateHelper
    /**
     * Holds the popup last shown from a row's more button.
     */
    var moreTipsHighlight: HighlightPopup? = null

    /** Told the chapter, the paragraph and the dialog's count when a comment is posted or deleted here. */
    var onCommentChanged: ((Int, Int, Int) -> Unit)? = null

    companion object {
        // Digits only, a word repeated four or more times, five digits in a row, or three blanks in a row
        val regex = "(?:^\\d+$)|(?:(\\S+\\s*)\\1{3,})+|(?:\\d{5,}.*)|(?:.*\\s{3,}.*)".toRegex()

        /** A comment row's like (online, signed in) and "more" (delete or block, and report) buttons. */
        fun onCommentItemChildClick(dialog: CommentsListDialog, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int): Unit = with(dialog) {
            // The position must index the adapter's current data, or the cast and lookup fail.
            val comment = adapter.data[position] as Comment
            when (view?.id) {
                R.id.comment_item_like_num -> {
                    // With no active network info or a disconnected one, a toast is shown and no
                    // vote is sent.
                    val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (cm.activeNetworkInfo?.isConnected != true) {
                        ToastUtil.show(context, getString(R.string.no_network))
                        return@with
                    }
                    checkHasLogin {
                        // The pair goes into voteClick, which onViewCreated throttles to one per
                        // second before marking the row voted.
                        mViewModel.voteClick.onNext(position to comment)
                    }
                }
                R.id.comment_more -> {
                    // The view cannot be null here, because its id just matched.
                    val more = view!!.findViewById<View>(R.id.comment_more)
                    val contentView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.book_comment_popup_more, null)
                    val tooltipsDelete = contentView.findViewById<TextView>(R.id.tooltips_delete)
                    val tooltipsReport = contentView.findViewById<TextView>(R.id.tooltips_report)
                    // Your own comment gets the delete text and icon, anyone else's gets block.
                    val isYou = RepositoryProvider.getUserId() == comment.userId
                    tooltipsDelete.text = getString(
                        if (comment.userId == RepositoryProvider.getUserId())
                            R.string.delete
                        else
                            R.string.comment_block_text
                    )
                    tooltipsDelete.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isYou)
                            R.drawable.ic_comment_more_delete
                        else
                            R.drawable.ic_comment_more_block,
                        0,
                        0,
                        0
                    )
                    tooltipsReport.text = getString(R.string.report_issue_menu)
                    // The same menu entry gets the comment's user id, so the listener receives
                    // both the owner and the row position with the comment id.
                    tooltipsDelete.setOnClickListener(
                        CommentMoreTipsClickListener(
                            comment.userId,
                            this,
                            position,
                            comment.id,
                        )
                    )
                    tooltipsReport.setOnClickListener(CommentReportClickListener2(this, comment.id))
                    // The popup is anchored to the row's more button and drawn over the dialog's
                    // root view.
                    val highlightPopup = HighlightPopup(mBinding.root)
                    highlightPopup.setHighlightParameter {
                        HighlightParameter().apply {
                            highlightView = more
                            tipsView = contentView
                            constraints.clear()
                            constraints.addAll(Constraints.TopToBottom.plus(Constraints.EndToEnd))
                        }
                    }
                    highlightPopup.interceptBackPressed()
                    highlightPopup.outsideDismiss()
                    // Kept before show, so the newest popup is the one held.
                    moreTipsHighlight = highlightPopup
                    highlightPopup.show()
                }
            }
        }
    }

    /**
     * The window exists only once the dialog is built, so it is sized here: full width, content
     * height, a transparent background and pinned to the bottom.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null && dialog.window != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData() {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogCommentListBinding {
        return DialogCommentListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Type 2 gets the send-comments title; every other type starts with the loading title,
        // which type 5 later replaces with the count.
        if (mType == 2) {
            mBinding.tvTitle.text = resources.getString(R.string.reader_setting_send_comments)
        } else {
            mBinding.tvTitle.text = resources.getString(R.string.dialog_comment_loading_des)
        }
        this.mStateHelper = DefaultStateHelper(mBinding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.background_empty, getString(R.string.there_is_nothing))
            // The error state's action closes the whole dialog rather than retrying.
            setErrorState(getString(R.string.something_went_wrong)) {
                dismiss()
            }
        }
        mBinding.btnClose.setOnClickListener { dismiss() }
        // The delete, block and report questions made anew (the phone turned) get their steps again.
        (childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as? CommonTwoDialog)?.let {
            // The int array must hold at least the position and the comment id, in that order; a
            // missing array throws.
            val (position, commentId) = it.requireArguments().getIntArray("target")!!
            it.callback = CommentsListDialogShowMoreTipsCallback(this, position, commentId)
        }
        (childFragmentManager.findFragmentByTag("BlockUserDialog") as? NormalDialog)?.let {
            val (position, commentId) = it.requireArguments().getIntArray("target")!!
            // A missing user id becomes an empty string.
            it.listener = CommentsListDialogShowBlockDialogCallback(this, position, commentId, it.requireArguments().getString("user_id").orEmpty())
        }
        (childFragmentManager.findFragmentByTag("CommentReportDialog") as? CommentReportDialog)?.let {
            val commentId = it.requireArguments().getInt("comment_id")
            it.reportListener = { reasonId -> mViewModel.reportComment(commentId, reasonId) }
        }
        mBinding.recyclerView.run {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
        // Each scroll to the end asks the list view model for its next page.
        mAdapter.setOnLoadMoreListener({ mViewModel.loadComments() }, mBinding.recyclerView)
        val etCommentSubscribe = mBinding.etComment.textChanges()
            .doOnNext {
                // Only text that is not blank after trimming enables submit, so "   " keeps it
                // disabled.
                mBinding.btnSubmit.isEnabled = (mBinding.etComment.text?.trim()?.length ?: 0) > 0
            }
            .subscribe()
        disposables.add(etCommentSubscribe)
        val commentClicked = mBinding.etComment.clicks()
            .doOnNext { checkHasLogin {} }
            .subscribe()
        disposables.add(commentClicked)
        // Comments are cut to 500 characters
        val etCommentTextChangeEvent = mBinding.etComment.afterTextChangeEvents()
            .filter { (it.editable?.length ?: 0) > 500 }
            .doOnNext {
                val editable = it.editable
                if (editable != null) {
                    // A paste that makes 520 characters keeps the first 500. The delete fires the
                    // event again with 500, which the filter stops.
                    editable.delete(500, editable.length)
                }
            }
            .subscribe()
        disposables.add(etCommentTextChangeEvent)
        val btnSubmitClicks = mBinding.btnSubmit.clicks()
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .map { mBinding.etComment.text.toString().trim() }
            .filter {
                // The whole trimmed text must match to be rejected: "12345abc" is refused with a
                // toast, while "nice chapter" passes.
                if (regex.matches(it)) {
                    ToastUtil.show(context, context?.getString(R.string.message_comment_error_rule))
                    false
                } else {
                    true
                }
            }
            .doOnNext {
                // Both inputs stay disabled until sendResult answers, whatever its status.
                mBinding.btnSubmit.isEnabled = false
                mBinding.etComment.isEnabled = false
                mCommentViewModel.sendComment(mType, it, mBookId, mChapterId, mIndexOfParagraph)
            }
            .subscribe()
        disposables.add(btnSubmitClicks)
        mAdapter.setOnItemChildClickListener(MultiTargetListener(this, 1))
        val blockUser = mReportBookViewModel.blockResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A successful block with data reloads from page 0 and reports a count of 0 for
                // the chapter and paragraph. The toast text is the message in the third part of
                // the data.
                val status = it.status
                val data = it.data
                if (status is ResourceStatus.Success) {
                    if (data != null) {
                        mAdapter.data.clear()
                        mViewModel.page = 0
                        mViewModel.loadComments()
                        onCommentChanged?.invoke(mChapterId, mIndexOfParagraph, 0)
                        ToastUtil.show(requireContext(), data.third.message)
                    }
                } else if (status is ResourceStatus.Error) {
                    ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
                }
            }
        addDisposable { blockUser }
        // Made anew (the phone turned), the list is read again from its first page: the kept answer is only the last page.
        val restored = bundle != null && mViewModel.comments.hasValue()
        val commentResult = mViewModel.comments.hide()
            .skip(if (restored) 1L else 0L)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val data = it.data
                val status = it.status
                // The first load's cover goes with its answer, whatever it is (it hid the empty and error states).
                if (status != ResourceStatus.Loading) mBinding.loadingLayout.visibility = View.GONE
                if (status == ResourceStatus.Success) {
                    mBinding.loadingLayout.visibility = View.GONE
                    mStateHelper.showContent()
                    if (data != null) {
                        val type = mType
                        val total = data.total
                        // Only type 5 shows the server's total in the title.
                        if (type == 5) {
                            commentTotal = total
                            mBinding.tvTitle.text = String.format(
                                getString(R.string.reader_dialog_comment_total_des),
                                commentTotal.toString()
                            )
                        }
                        // While a load-more is under way the page is appended; any other answer
                        // replaces the rows.
                        if (mAdapter.isLoading) {
                            mAdapter.addData(data.list)
                        } else {
                            mAdapter.setNewData(data.list)
                        }
                        // With a total of 45 and 15 rows a page, 30 rows mark this page done with
                        // more to come, and 45 rows end the paging.
                        if (total <= mAdapter.data.size) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else if (status is ResourceStatus.Complete) {
                    // A complete answer ends paging, showing the empty state only when no rows
                    // were ever loaded.
                    if (mAdapter.data.size == 0) {
                        mStateHelper.showEmpty()
                    } else {
                        mStateHelper.showContent()
                    }
                    mAdapter.loadMoreEnd()
                } else if (status is ResourceStatus.Error) {
                    // The error state shows only when there are no rows. With rows, they stay and
                    // the load-more footer is marked failed.
                    if (mAdapter.data.isEmpty()) {
                        mStateHelper.showError()
                        if (mType == 5) {
                            mBinding.tvTitle.text = getString(R.string.dialog_comment_error)
                        }
                    }
                    mAdapter.loadMoreFail()
                    ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
                } else if (status == ResourceStatus.Loading) {
                    // The content state is kept while the first page loads, so neither the empty
                    // nor the error state shows under the loading cover.
                    if (mAdapter.data.isEmpty()) {
                        mStateHelper.showContent()
                    }
                } else if (status == ResourceStatus.Empty) {
                    mStateHelper.showEmpty()
                    if (mType == 5) {
                        mBinding.tvTitle.text = String.format(
                            getString(R.string.reader_dialog_comment_total_des),
                            "0"
                        )
                    }
                }
            }
            .subscribe()
        disposables.add(commentResult)
        // Called after subscribing, so its answers reach the chain above.
        if (restored) mViewModel.refresh()
        val result = mCommentViewModel.sendResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Every send answer, success or error, re-enables the inputs and clears the box
                // before dispatchResult runs.
                mBinding.btnSubmit.isEnabled = true
                mBinding.etComment.isEnabled = true
                mBinding.etComment.text?.clear()
            }
            .subscribe(::dispatchResult)
        disposables.add(result)
        val voteResult = mViewModel.voteResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val data = it.data
                val status = it.status
                if (status is ResourceStatus.Success) {
                    if (data != null) {
                        // The first part of the data is the row position that was voted on.
                        mAdapter.notifyItemChanged(data.first)
                    }
                } else if (status is ResourceStatus.Error) {
                    ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
                }
            }
            .subscribe()
        disposables.add(voteResult)
        val clickVoteProofread = mViewModel.voteClick.hide()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (position, comment) ->
                comment.voted = true
                mAdapter.notifyItemChanged(position)
            }
            .subscribe()
        disposables.add(clickVoteProofread)
        val reportResult = mViewModel.reportResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val status = it.status
                if (status is ResourceStatus.Success) {
                    ToastUtil.show(requireContext(), it.data?.message)
                } else if (status is ResourceStatus.Error) {
                    ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
                }
            }
        disposables.add(reportResult)
        val deleteMessage = mViewModel.deleteResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val data = it.data
                val status = it.status
                if (status is ResourceStatus.Success) {
                    if (data != null) {
                        // Both the position and the id must agree, so a position that has shifted
                        // since the request cannot remove a different comment. A position with no
                        // item gives null.
                        val item = mAdapter.getItem(data.first) as Comment?
                        if (item != null && item.id == data.second) {
                            mAdapter.remove(data.first)
                            if (mType == 5) {
                                // With type 5 and 12 comments, the title drops to 11; at 0 or
                                // below, the empty state shows.
                                commentTotal--
                                mBinding.tvTitle.text = String.format(
                                    getString(R.string.reader_dialog_comment_total_des),
                                    commentTotal.toString()
                                )
                                if (commentTotal <= 0) {
                                    mStateHelper.showEmpty()
                                }
                            }
                            onCommentChanged?.invoke(mChapterId, mIndexOfParagraph, commentTotal)
                            // With pages still to come, those moved up by one: the list is read again from its first (the answer replaces the rows).
                            if (mViewModel.page > 0) mViewModel.refresh()
                        }
                    }
                } else if (status is ResourceStatus.Error) {
                    ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
                }
            }
            .subscribe()
        disposables.add(deleteMessage)
    }

    /**
     * Errors only toast. A success toasts, reports one more than commentTotal, clears the rows,
     * reads the list again and logs the post with the comment id, or an empty id when the answer
     * has none.
     */
    private fun dispatchResult(resource: ComponentResource<PostCommentResult>) {
        val status = resource.status
        if (status is ResourceStatus.Error) {
            ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
        } else if (status == ResourceStatus.Success) {
            mType
            ToastUtil.show(context, resources.getString(R.string.detail_comment_success))
            onCommentChanged?.invoke(mChapterId, mIndexOfParagraph, commentTotal + 1)
            // The list is read again from its first page, as after a block, so the comment shows.
            mAdapter.data.clear()
            mViewModel.refresh()
            val commentId = resource.data?.comment?.id ?: ""
            Analytics.logSendComment(
                commentId,
                mType.toString(),
                mBookId.toString(),
                mChapterId.toString(),
                mChapterCode
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so after signing in elsewhere the box takes focus on return.
        // Signed out, it cannot take focus, so taps reach only the login check.
        if (RepositoryProvider.isLoggedIn()) {
            mBinding.etComment.isFocusable = true
            mBinding.etComment.isFocusableInTouchMode = true
        } else {
            mBinding.etComment.isFocusable = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Neither back nor a touch outside cancels the dialog, so it closes through the close
        // button, the error state or other explicit dismiss calls.
        val dialog = Dialog(requireContext(), R.style.BottomSheetEditStyle)
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * No question is shown here: after the login check the block is sent straight away, and its
     * answer arrives on blockResult.
     */
    fun showBlockDialog(position: Int, commentId: Int, blockUserId: String) {
        checkHasLogin {
            mReportBookViewModel.blockUser(position, commentId, blockUserId)
        }
    }

    /**
     * The comment id goes into the arguments and the dialog uses the tag that onViewCreated looks
     * up, so a report dialog made anew can get its listener back.
     */
    fun showCommentReportDialog(commentId: Int) {
        checkHasLogin {
            val dialog = CommentReportDialog()
            dialog.arguments = Bundle().apply { putInt("comment_id", commentId) }
            dialog.reportListener = { reasonId -> mViewModel.reportComment(commentId, reasonId) }
            dialog.show(childFragmentManager, "CommentReportDialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request code 2020 returns OK, the list is cleared and read again from page 0.
        if (requestCode == 2020 && resultCode == Activity.RESULT_OK) {
            mAdapter.data.clear()
            mViewModel.page = 0
            mViewModel.loadComments()
        }
    }
}
