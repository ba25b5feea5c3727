/*
 * A bottom sheet that lists a chapter's or a paragraph's comments page by page from
 * CommentsViewModel, with posting, liking and a per-comment menu to delete, block or report. The
 * view model's subjects drive the list. stateSubject fills or extends it, and the delete, block
 * and report result subjects update the rows, the title count and the host through
 * onCommentChanged. The delete, block and report dialogs are child fragments; after a recreation
 * they are found again by tag and given fresh callbacks. Arguments must come from newInstance,
 * because the request and the view model are built lazily from them.
 */
package app.framework.common.ui.reader.dialog.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.comment.MoreTipsConstraints
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.bookdetail.CommentDialogFragment
import app.framework.common.ui.comment.ActionDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.novelwolf.app.R
import group.deny.highlight.HighlightPopup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * The comments of a chapter (type 2) or of one of its paragraphs (type 5), shown over the reader:
 * pages of comments, likes, a box to post one (signed-in readers) and a close control.
 */
class CommentFloatFragment : BaseDialogFragment<ViewBinding>() {

    companion object {
        /** The comment rule the comment dialogs check a new comment against (spam-like text is refused). */
        val regex: Regex = CommentDialogFragment.COMMENT_RULE_REGEX

        /** A signed-in reader's tap on a comment's like count votes once until the vote ends (a tap the vote's throttle drops sends none). */
        fun onCommentItemChildClick(fragment: CommentFloatFragment, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            // Only a signed-in reader's tap on the like count votes; a signed-out tap does
            // nothing. A tap on the more button opens the popup whether or not the reader is
            // signed in.
            if (view?.id == R.id.comment_item_like_num && RepositoryProvider.isLoggedIn()) {
                val comment = fragment.adapter.data[position]
                if (!comment.voting) {
                    fragment.viewModel.voteSubject.onNext(Pair(position, comment))
                }
            } else if (view?.id == R.id.comment_more) fragment.showMoreTips(view, position)
        }

        /** The clicks of the comments' views: the send button posts the comment. */
        fun onViewClicked(fragment: CommentFloatFragment, v: View) {
            if (v.id == R.id.comment_float_send) fragment.sendComment()
        }

        /**
         * quote defaults to empty, which leaves the quote line blank.
         */
        fun newInstance(type: Int, bookId: Int, chapterId: Int, chapterCode: Int, paragraph: Int, quote: String = "") =
            CommentFloatFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("book_id", bookId)
                    putInt("chapter_id", chapterId)
                    putInt("chapter_code", chapterCode)
                    putInt("index_of_paragraph", paragraph)
                    putString("quote", quote)
                }
            }
    }

    /**
     * requireArguments throws if no arguments were set; it runs at the first use of any lazy value
     * below.
     */
    private val args by lazy { requireArguments() }
    private val request by lazy {
        // The order is book, type, chapter, paragraph. A chapter id of 0 makes updateTitle use the
        // book title.
        RequestCommentModel(args.getInt("book_id"), args.getInt("type"), args.getInt("chapter_id"), args.getInt("index_of_paragraph"))
    }
    /**
     * The factory hands the request over, and the view model is kept in this fragment's store
     * across configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this, CommentsViewModel.Factory(request))[CommentsViewModel::class.java] }
    val adapter = CommentsListFloatAdapter()
    val reportViewModel by lazy { ViewModelProvider(this, ReportBookViewModel.Factory())[ReportBookViewModel::class.java] }

    /** A comment's popup of actions, while it shows. */
    var highlightPopup: HighlightPopup? = null
    /**
     * The count in the title. It comes from each successful page, is zeroed on empty and goes down
     * by one on each delete.
     */
    private var total = 0

    /** Told the chapter, the paragraph and the count with it when a comment is posted here. */
    var onCommentChanged: ((Int, Int, Int) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.comment_float_fragment, container, false)
        // The layout has no generated binding, so a lambda ViewBinding returns the inflated root
        // and views are found by id.
        return ViewBinding { root }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full width, anchored to the bottom.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = view.findViewById<TextView>(R.id.comment_float_status)
        val input = view.findViewById<EditText>(R.id.comment_float_input)
        val send = view.findViewById<TextView>(R.id.comment_float_send)
        view.findViewById<TextView>(R.id.comment_float_quote).text = args.getString("quote").orEmpty()
        val list = view.findViewById<RecyclerView>(R.id.comment_float_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Reaching the end of the list asks the view model for the next page; the answer arrives
        // through stateSubject.
        adapter.setOnLoadMoreListener({ viewModel.getAllComments() }, list)
        adapter.setOnItemChildClickListener(ActionDispatcher(this, 0))
        updateTitle()

        // Made anew (the phone turned), the list is read again from its first page: the kept answer is only the last page.
        val restored = savedInstanceState != null && viewModel.stateSubject.hasValue()
        // This subscription is made before the refresh further down, so the new first page is
        // received.
        disposables.add(viewModel.stateSubject.skip(if (restored) 1L else 0L).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            status.visibility = View.GONE
            when (val state = result.state) {
                is LoadState.Success -> {
                    val page = result.data!!
                    total = page.total
                    // A nextPage of 1 marks the first page, so it replaces the list; an empty list
                    // takes the page whole too. For example, after a refresh with 20 rows shown, a
                    // first page of 10 replaces them instead of making 30.
                    if (adapter.data.isEmpty() || page.nextPage == 1) adapter.setNewData(page.list.toMutableList())
                    else adapter.addData(page.list)
                    // A negative nextPage marks the last page, so load-more stops; otherwise the
                    // list's end may ask again.
                    if (page.nextPage < 0) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                    updateTitle()
                }
                is LoadState.Empty -> {
                    // The count and the list are cleared together so the title shows zero.
                    total = 0
                    updateTitle()
                    adapter.setNewData(mutableListOf())
                    status.setText(R.string.reader_comments_empty)
                    status.visibility = View.VISIBLE
                }
                is LoadState.Failure -> {
                    // The list's end asks again for a next page that failed.
                    adapter.loadMoreFail()
                    status.setText(R.string.reader_comments_failed)
                    status.visibility = View.VISIBLE
                    // A tap on the failure loads the comments again (the first commit's retry click).
                    status.setOnClickListener(ActivityCenterClickListener(this, 22))
                }
                else -> Unit
            }
        })
        if (restored) viewModel.refresh()
        disposables.add(viewModel.voteResultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Results without data are ignored. The changed row is notified with payload 1 instead
            // of being rebound without one.
            val pair = it.data ?: return@subscribe
            adapter.notifyItemChanged(pair.first, 1)
        })

        // The delete, block and report questions made anew (the phone turned) get their steps again.
        (childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as? CommonTwoDialog)?.let {
            // target holds position and comment id, the same pair the first callback was given;
            // destructuring reads its first two entries.
            val (position, commentId) = it.requireArguments().getIntArray("target")!!
            it.positiveAction = DeleteCommentCallback(this, position, commentId)
        }
        (childFragmentManager.findFragmentByTag("BlockUserDialog") as? NormalDialog)?.let {
            val (position, commentId) = it.requireArguments().getIntArray("target")!!
            it.positiveListener = BlockUserCallback(this, position, commentId, it.requireArguments().getString("user_id").orEmpty())
        }
        (childFragmentManager.findFragmentByTag("CommentReportDialog") as? CommentReportDialog)?.let {
            val commentId = it.requireArguments().getInt("comment_id")
            // The same listener showCommentReportDialog sets, so a recreated dialog still reports.
            it.reportListener = { reasonId -> viewModel.reportComment(commentId, reasonId) }
        }
        // A deleted comment leaves the list; a blocked author's comments leave it with a reload; a report is answered.
        disposables.add(viewModel.deleteResultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val data = it.data
            // The row is removed only if it still holds that comment id; a result that no longer
            // matches its row changes nothing.
            if (data != null && adapter.data.getOrNull(data.first)?.id == data.second) {
                adapter.remove(data.first)
                // For example, a total of 5 becomes 4, and the host is told 4 for this chapter and
                // paragraph.
                total--
                updateTitle()
                onCommentChanged?.invoke(request.chapterId, request.indexOfParagraph, total)
                // With pages still to come, those moved up by one: the list is read again from its first.
                if (viewModel.page > 0) {
                    adapter.setNewData(mutableListOf())
                    viewModel.refresh()
                } else if (adapter.data.isEmpty()) {
                    status.setText(R.string.reader_comments_empty)
                    status.visibility = View.VISIBLE
                }
            } else if (data == null) showFailure(it.status)
        })
        disposables.add(reportViewModel.blockResult.hide().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // A failed block toasts only for an Error status. A success reloads from the first
            // page and tells the host 0 until the reload brings the new total.
            val data = it.data ?: return@subscribe showFailure(it.status)
            adapter.setNewData(mutableListOf())
            viewModel.refresh()
            onCommentChanged?.invoke(request.chapterId, request.indexOfParagraph, 0)
            ToastUtil.show(requireContext(), data.third.message)
        })
        val reports = viewModel.reportResultSubject
        // A report result already held is replayed on subscribe; skipping it keeps an old toast
        // from showing again.
        disposables.add(reports.skip(if (reports.hasValue()) 1L else 0L).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val data = it.data ?: return@subscribe showFailure(it.status)
            ToastUtil.show(requireContext(), data.message)
        })

        input.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                // Whitespace-only text keeps send disabled.
                send.isEnabled = (s?.trim()?.length ?: 0) > 0
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        send.setOnClickListener { onViewClicked(this, it) }
        view.findViewById<View>(R.id.comment_float_close).setOnClickListener(TypedClickListener(this, 13))
    }

    /** Posts the comment typed in; a reader who isn't signed in is asked to sign in first. */
    private fun sendComment() {
        val view = requireView()
        val input = view.findViewById<EditText>(R.id.comment_float_input)
        val send = view.findViewById<TextView>(R.id.comment_float_send)
        if (!RepositoryProvider.isLoggedIn()) {
            ToastUtil.show(requireContext(), getString(R.string.reader_sign_in_first))
            return
        }
        val text = input.text.toString().trim()
        // matches needs the whole trimmed text to fit the rule; text that only contains a match is
        // posted.
        if (regex.matches(text)) {
            ToastUtil.show(requireContext(), getString(R.string.message_comment_error_rule))
            return
        }
        // Disabled while the post runs and enabled again only on failure. On success the input is
        // cleared, and the watcher then keeps send disabled.
        send.isEnabled = false
        disposables.add(RepositoryProvider.getCommentRepository()
            .postComment(request.chapterId, text, 0, request.bookId, request.indexOfParagraph)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                input.setText("")
                ToastUtil.show(requireContext(), getString(R.string.reader_comment_sent))
                // The host gets total + 1 before the reload; total itself changes when the first
                // page arrives.
                onCommentChanged?.invoke(request.chapterId, request.indexOfParagraph, total + 1)
                adapter.setNewData(mutableListOf())
                viewModel.refresh()
            }, {
                send.isEnabled = true
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it))
            }))
    }

    private fun showFailure(status: LoadState) {
        // Only LoadState.Error shows a toast; other statuses pass without one.
        if (status is LoadState.Error) ToastUtil.show(context, Errors.errorMessage(requireContext(), status.desc, status.code))
    }

    /** The "more" popup of the comment at [position]: delete (the reader's own) or block (another's author), and report. */
    fun showMoreTips(more: View, position: Int) {
        val comment = adapter.data[position]
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.book_comment_popup_more, null)
        // Compares the signed-in id with the comment's author: a match offers delete, any other
        // offers block.
        val isYou = RepositoryProvider.getUserId() == comment.userId
        contentView.findViewById<TextView>(R.id.tooltips_delete).apply {
            text = getString(if (isYou) R.string.delete else R.string.comment_block_text)
            setCompoundDrawablesRelativeWithIntrinsicBounds(if (isYou) R.drawable.ic_comment_more_delete else R.drawable.ic_comment_more_block, 0, 0, 0)
            // One listener class serves both delete and block; it gets the author id, the row and
            // the comment id.
            setOnClickListener(CommentMoreClickListener(comment.userId, this@CommentFloatFragment, position, comment.id))
        }
        contentView.findViewById<TextView>(R.id.tooltips_report).apply {
            text = getString(R.string.report_issue_menu)
            setOnClickListener(CommentReportClickListener(this@CommentFloatFragment, comment.id))
        }
        // Kept in highlightPopup while it shows; back and outside taps close it.
        highlightPopup = HighlightPopup(requireView()).apply {
            setHighlightParameter(MoreTipsConstraints(more, contentView))
            interceptBackPressed()
            outsideDismiss()
            show()
        }
    }

    /** Asks for the reason, then reports the comment [commentId]. */
    fun showCommentReportDialog(commentId: Int) {
        val dialog = CommentReportDialog()
        // onViewCreated reads comment_id back to rebind a recreated dialog.
        dialog.arguments = Bundle().apply { putInt("comment_id", commentId) }
        dialog.reportListener = { reasonId -> viewModel.reportComment(commentId, reasonId) }
        dialog.show(childFragmentManager, "CommentReportDialog")
    }

    private fun updateTitle() {
        // Type 5 takes the paragraph title; otherwise a chapter id of 0 takes the book title and
        // any other the chapter title, with the count formatted in.
        val title = if (request.type == 5) R.string.reader_comments_paragraph
            else if (request.chapterId == 0) R.string.reader_comments_book else R.string.reader_comments_chapter
        // view is null before the view exists or after it is destroyed, and the title is then left
        // as it is.
        view?.findViewById<TextView>(R.id.comment_float_title)?.text = getString(title, total)
    }
}
