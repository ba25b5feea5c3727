/*
 * Shows one book's full comment list under a header with its name, cover and score, with a sort
 * popup, pull-to-refresh and paging. onViewCreated subscribes to the CommentViewModel streams
 * (book, comment pages, vote, report, delete, subscribe status) and to the ReportBookViewModel
 * block stream. Each is observed on the main thread and handled by a private method that updates
 * the adapter, the comment total and the state layout. Taps and dialog answers go to small helper
 * classes that call back through this fragment's internal members. sortType and firstPage are
 * shared state: reloads send sortType, and most also set firstPage so the next page replaces the
 * rows.
 */
package app.framework.common.ui.comment

import android.app.Activity
import util.DensityUtil
import image.ImageLoader
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.settings.CommonTwoDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseBindingFragment
import app.framework.common.ui.bookdetail.CommentDialogFragment
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.bookdetail.Trigger
import app.framework.common.widgets.DefaultStateHelper
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import databinding.BookCommentListFragBinding
import entity.Comment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.Pair
import kotlin.Triple
import model.ActionResult
import app.bookstore.model.Book
import app.bookstore.model.PagedResult
import org.json.JSONObject
import state.LoadState.Complete
import state.LoadState.Empty
import state.LoadState.Failure
import state.LoadState.Loading
import state.LoadState.Success
import state.Resource
import util.showToast
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class CommentFragment : BaseBindingFragment<BookCommentListFragBinding>(), ScreenAutoTracker {
    internal var highlightPopup: group.deny.highlight.HighlightPopup? = null
    private var book: Book? = null
    private lateinit var mStateHelper: DefaultStateHelper
    /**
     * Total shown in the header: taken from each Success page's total, lowered by one per delete,
     * and set to zero on Empty. The header is redrawn from it at the start of every list state, so
     * the old value shows until the next Success.
     */
    private var commentCount = 0
    /**
     * Set anew each time the sort popup opens; being lateinit, reading it before the first open
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var mPopWindow: group.deny.highlight.HighlightPopup
    /**
     * True until the first Success after a reload. While true, the next page replaces the rows and
     * scrolls to the top instead of being appended, and a Failure shows the error screen.
     */
    internal var firstPage = true
    private var bookId: String = ""
    private val adapterDelegate by lazy {
        CommentListAdapter()
    }
    private val adapter: CommentListAdapter get() = adapterDelegate
    /**
     * 1 means most liked and 0 latest, going by the header label and the popup colours. Every
     * reload sends it, and it is read back from the view model when the view is made again.
     */
    internal var sortType = 1
    /**
     * The factory reads bookId when the view model is first built, so this must not be touched
     * before onAttach has filled bookId from the arguments.
     */
    internal val viewModel by viewModels<CommentViewModel>(factoryProducer = {
        CommentViewModel.Factory(bookId.toInt())
    })
    internal val commentPager: CommentPager get() = viewModel
    internal val commentType get() = sortType
    /**
     * Scoped to this fragment and built on first use; only its block stream is watched here.
     */
    internal val reportBookViewModel: ReportBookViewModel by lazy {
        ViewModelProvider(this, ReportBookViewModel.Factory())
            .get(ReportBookViewModel::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?) =
        BookCommentListFragBinding.inflate(inflater, group, false)

    /**
     * The highlight colour marks the active sort tab, and the plain dark colour marks the other.
     */
    private fun getSortTextColor(select: Boolean): Int {
        return if (select) ContextCompat.getColor(
            requireContext(),
            R.color.color_rank_pop_select_text
        ) else ContextCompat.getColor(requireContext(), R.color.color_333333)
    }

    /**
     * Screen name and title reported to the analytics SDK through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String {
        return "comment_all"
    }


    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            put("\$title", "comment_all")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For a screen started with request code 666 that returns OK, the rows are dropped and
        // read again in the current order; firstPage is left as it is.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            adapter.data.clear()
            viewModel.reload(sortType)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Missing arguments or a missing key leave bookId empty.
            bookId = it.getString("book_id") ?: ""
        }
    }

    /**
     * The write dialog's step: a posted comment reloads the list (as a pull does), so it shows, and the
     * book page reloads its comments on return (as after a delete).
     */
    private fun bindCommentDialog(dialog: CommentDialogFragment) {
        dialog.callback = object : Trigger {
            override fun run() {
                markChanged()
                viewModel.reload(sortType)
                firstPage = true
            }
        }
    }

    /** The delete, block and report questions made anew (the phone turned) get their steps again, for the comment kept in their arguments. */
    private fun bindCommentQuestions() {
        (childFragmentManager.findFragmentByTag("DetailDeleteCommentDialog") as? CommonTwoDialog)?.let {
            // The argument keys read here must match those the question was made with: position,
            // comment_id and user_id.
            it.positiveAction = MoreTipsAction(this, it.requireArguments().getInt("position"), it.requireArguments().getInt("comment_id"))
        }
        (childFragmentManager.findFragmentByTag("BlockUserDialog") as? NormalDialog)?.let {
            val args = it.requireArguments()
            it.positiveListener = BlockDialogAction(this, args.getInt("position"), args.getInt("comment_id"), args.getString("user_id").orEmpty())
        }
        (childFragmentManager.findFragmentByTag("CommentReportDialog") as? CommentReportDialog)?.let {
            val commentId = it.requireArguments().getInt("comment_id")
            // Only the report callback is bound again; the dialog kept its comment id in its
            // arguments across the turn.
            it.reportId = { reason -> viewModel.reportComment(commentId, reason) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is lazy and lives as long as the fragment, not the view, so rows from an
        // earlier view are dropped before this one is filled.
        adapter.data.clear()
        mBinding.apply {
            commentListRefresh.setScollUpChild(commentList)
            commentList.adapter = adapter
            commentList.layoutManager = LinearLayoutManager(context)
            // Row taps and the load-more trigger go to helper classes that call back into this
            // fragment.
            adapter.setOnItemChildClickListener(CommentFragmentItemListener(this@CommentFragment, 0))
            adapter.setOnLoadMoreListener(ActionDispatcher(this@CommentFragment, 1), commentList)
            // A screen made again (the phone turned) names the order its kept list is in.
            sortType = viewModel.sortType
            // A change made before the turn still has the book page reload on return.
            if (viewModel.changed) requireActivity().setResult(Activity.RESULT_OK)
            // The label follows sortType: 1 shows the most-liked text, and any other value shows
            // the latest text.
            sortText.text = if (sortType == 1) {
                resources.getString(R.string.comment_liked)
            } else {
                resources.getString(R.string.comment_latest)
            }
        }
        // Empty and error screens over the list; the error screen's retry goes through
        // BookDetailClickListener2.
        mStateHelper = DefaultStateHelper(mBinding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.img_state_empty, getString(R.string.there_is_nothing))
            setErrorState(
                getString(R.string.something_went_wrong),
                BookDetailClickListener2(this@CommentFragment, 2)
            )
        }

        mBinding.apply {
            toolbar.setNavigationOnClickListener(MultiActionClickListener(this@CommentFragment, 1))
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppBar)

            appBar.addOnOffsetChangedListener(FunctionConsumerHolder(this@CommentFragment))

            // Each tap builds a new popup; the sort icon stays selected until that popup is
            // dismissed.
            disposables.add(sortRightLl.clicks().subscribe {
                mBinding.sortIcon.isSelected = true
                val popup = group.deny.highlight.HighlightPopup(this@CommentFragment)
                popup.interceptBackPressed()
                popup.outsideDismiss()
                // Popup under the sort button with one tab per sort order, the active one highlighted
                popup.setHighlightParameter {
                    val parameter = group.deny.highlight.HighlightParameter()
                    parameter.highlightView = mBinding.sortRightLl
                    val list = arrayListOf(
                        resources.getString(R.string.comment_liked),
                        resources.getString(R.string.comment_latest)
                    )
                    val popupView = layoutInflater.inflate(R.layout.ranking_pop_select_right, null)
                    val layout = popupView.findViewById<LinearLayout>(R.id.ranking_pop_view)
                    if (layout != null) {
                        layout.removeAllViews()
                        list.forEachIndexed { index, title ->
                            val tab = layoutInflater.inflate(
                                R.layout.ranking_pop_item_tab,
                                layout,
                                false
                            ) as TextView
                            // The last tab gets 20dp of bottom padding and the others 10dp; every
                            // tab has 10dp at the top.
                            if (index == list.size - 1) {
                                tab.setPadding(
                                    0,
                                    DensityUtil.dpToPx(10),
                                    0,
                                    DensityUtil.dpToPx(20)
                                )
                            } else {
                                tab.setPadding(
                                    0,
                                    DensityUtil.dpToPx(10),
                                    0,
                                    DensityUtil.dpToPx(10)
                                )
                            }
                            tab.text = title
                            // With sortType 1 the first tab (most liked) is highlighted, and with
                            // 0 the second (latest). Any other value leaves both in their layout
                            // colour.
                            if (sortType == 1) {
                                if (index == 0) {
                                    tab.setTextColor(getSortTextColor(true))
                                } else {
                                    tab.setTextColor(getSortTextColor(false))
                                }
                            }
                            if (sortType == 0) {
                                if (index == 0) {
                                    tab.setTextColor(getSortTextColor(false))
                                } else {
                                    tab.setTextColor(getSortTextColor(true))
                                }
                            }
                            // Every tab gets a listener built on the same tab container and title
                            // list.
                            tab.setOnClickListener(
                                SortOptionClickListener(layout, list, this@CommentFragment, layout)
                            )
                            layout.addView(tab)
                        }
                    }
                    parameter.tipsView = popupView
                    // Clearing first keeps any default constraints out: the tips view hangs below
                    // the sort button with their end edges aligned.
                    val constraints = group.deny.highlight.Constraints.TopToBottom + group.deny.highlight.Constraints.EndToEnd
                    parameter.constraints.clear()
                    parameter.constraints.addAll(constraints)
                    parameter.marginOffset = group.deny.highlight.MarginOffset(
                        0,
                        0,
                        DensityUtil.dpToPx(13),
                        0
                    )
                    parameter
                }
                popup.setOnDismissCallback {
                    mBinding.sortIcon.isSelected = false
                }
                mPopWindow = popup
                mPopWindow.show()
            })
            disposables.add(addComment.clicks().subscribe {
                // Writing needs a logged-in user. The dialog's callback is bound before show, and
                // its tag lets a remade dialog be found and bound again.
                ensureLogin {
                    CommentDialogFragment.newInstance(bookId.toInt())
                        .apply { bindCommentDialog(this) }
                        .show(childFragmentManager, "CommentDialogFragment")
                }
            })

            // A pull reloads in the current order from the first page; the spinner is stopped in
            // commentListResult.
            commentListRefresh.refreshes().doOnNext {
                viewModel.reload(sortType)
                firstPage = true
            }.subscribe().observeOnDestroy()
            // A successful block that carries data marks a change, reloads from the first page and
            // toasts the message in the result's third part. A failure only toasts.
            val blockUser = reportBookViewModel.blockData.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    val status = result.state
                    val data = result.data
                    if (status is Success) {
                        if (data != null) {
                            markChanged()
                            viewModel.reload(sortType)
                            firstPage = true
                            showToast(requireContext(), data.third.message)
                        }
                    } else if (status is Failure) {
                        val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                        showToast(context, message)
                    }
                }
            withViewLifecycle { blockUser }

            // Each book emitted is kept in the field and drawn into the header.
            viewModel.data.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { book ->
                    this@CommentFragment.book = book
                }
                .doOnNext { bookDetailsBind() }
                .subscribe().observeOnDestroy()

            // Made anew (the phone turned), the list is read again from its first page: the kept answer is only the last page.
            val restored = savedInstanceState != null && viewModel.commentListData.hasValue()
            viewModel.commentListData.hide().skip(if (restored) 1L else 0L).observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                commentListResult(state)
            }.observeOnDestroy()
            if (restored) viewModel.reload(sortType)
            // A write dialog made anew (the phone turned) gets its step again.
            (childFragmentManager.findFragmentByTag("CommentDialogFragment") as? CommentDialogFragment)?.let { bindCommentDialog(it) }
            bindCommentQuestions()

            // Vote results redraw the voted row and mark a change.
            viewModel.vote.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { state ->
                    voteResultHandle(state)
                }.subscribe().observeOnDestroy()

            viewModel.report.hide()
                .debounce(1000, TimeUnit.MICROSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val (_, comment) = it
                    comment.voted = true
                    adapter.notifyItemChanged(it.first)
                }.subscribe().observeOnDestroy()

            // Subscribe results only show a toast; the subscription the method returns is handed
            // to withViewLifecycle.
            withViewLifecycle {
                ensureSubscribeStateHandle()
            }
            // Delete results go to deleteMessageHandle, which removes the row and may reload.
            viewModel.deleteList.hide().observeOn(AndroidSchedulers.mainThread())
                .doOnNext { state ->
                    deleteMessageHandle(state)
                }.subscribe().observeOnDestroy()
        }
    }

    private fun bookDetailsBind() {
        mBinding.bookName.text = book?.name
        val coverUrl = book?.cover?.url ?: ""
        ImageLoader.load(ImageLoader.with(mBinding.bookCover), coverUrl, R.drawable.bg_default, R.drawable.bg_default_error)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mBinding.bookCover)
        // A score of exactly 0.0 shows the no-score label and hides the number. Any other score is
        // shown with one decimal, for example 8.0f as "8.0".
        if (book?.score == 0.0f) {
            mBinding.scoreLabel.text = resources.getString(R.string.detail_no_score)
            mBinding.tvScore.isVisible = false
        } else {
            mBinding.tvScore.isVisible = true
            mBinding.tvScore.text = String.format("%.1f", book?.score)
            mBinding.scoreLabel.text = resources.getString(R.string.score)
        }
    }

    private fun commentListResult(state: Resource<PagedResult<Comment>>) {
        // The header is first drawn from the count held so far, before this state is read.
        mBinding.commentTotal.text =
            String.format(
                this@CommentFragment.getString(R.string.dialog_comment_total_des),
                commentCount.toString()
            )
        val source = state.data
        when (val status = state.state) {
            Success -> {
                mStateHelper.showContent()
                if (source == null) {
                    return
                }
                // The server's total for the whole list, not the size of this page.
                commentCount = source.total
                mBinding.commentTotal.text =
                    String.format(
                        this@CommentFragment.getString(R.string.dialog_comment_total_des),
                        commentCount.toString()
                    )
                // A page is appended only while a load-more runs and this is not a first page. A
                // pull, a block, a posted comment or a sort change sets firstPage, so that page
                // replaces the rows.
                if (adapter.isLoading && !firstPage)
                    adapter.addData(source.list)
                else
                    adapter.setNewData(source.list)
                if (firstPage) {
                    mBinding.commentList.scrollToPosition(0)
                    firstPage = false
                }
                // With a total of 25, 20 rows shown keeps load-more open, and 25 rows ends it.
                if (source.total <= adapter.data.size) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            is Complete -> {
                // Complete ends paging; the empty screen shows only when no rows are held.
                if (adapter.data.size == 0) {
                    mStateHelper.showEmpty()
                } else {
                    mStateHelper.showContent()
                }
                adapter.loadMoreEnd()
            }
            is Failure -> {
                // The error screen covers the list only when no rows are shown or a first page
                // failed. Otherwise only the toast and the load-more retry show.
                if (adapter.data.isEmpty() || firstPage) {
                    mStateHelper.showError()
                }
                val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                showToast(context, message)
                // The failed page is asked for again when the last row shows again.
                adapter.loadMoreFail()
            }
            // With no rows yet, the content view is shown while the page loads.
            Loading -> {
                if (adapter.data.isEmpty()) {
                    mStateHelper.showContent()
                }
            }
            Empty -> {
                // None left (the only author's blocked, say): the header counts none either.
                commentCount = 0
                mBinding.commentTotal.text =
                    String.format(this@CommentFragment.getString(R.string.dialog_comment_total_des), "0")
                mStateHelper.showEmpty()
            }
            else -> {}
        }
        // The pull spinner stops after every state handled here, except a Success with no data,
        // which returns early.
        mBinding.commentListRefresh.isRefreshing = false
    }

    /**
     * The data pairs the row position with its comment. Only that row is redrawn, and a change is
     * marked so the book page reloads.
     */
    private fun voteResultHandle(state: Resource<Pair<Int, Comment>>) {
        when (val status = state.state) {
            Success -> {
                val source = state.data
                if (source != null) {
                    adapter.notifyItemChanged(source.first)
                    markChanged()
                }
            }
            is Failure -> {
                val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                showToast(context, message)
            }
            else -> {}
        }
    }


    /**
     * The data holds the row position, the comment id and the server's result.
     */
    private fun deleteMessageHandle(state: Resource<Triple<Int, Int, ActionResult>>) {
        when (val status = state.state) {
            is Success -> {
                val source = state.data
                if (source != null) {
                    val item = adapter.getItem(source.first)
                    // The row is removed only if that position still holds that id, so a list that
                    // changed meanwhile keeps its rows.
                    if (item != null && item.id == source.second) {
                        adapter.remove(source.first)
                        commentCount--
                        mBinding.commentTotal.text =
                            String.format(
                                this@CommentFragment.getString(R.string.dialog_comment_total_des),
                                commentCount.toString()
                            )
                        // When the count reaches zero or below, the empty screen shows.
                        if (commentCount <= 0) {
                            mStateHelper.showEmpty()
                        }
                    }

                    // A change is marked even when the row had already gone from the list.
                    markChanged()
                    // With pages still to come, those moved up by one: the list is read again from its first, as after a block.
                    if (viewModel.offset > 0) {
                        viewModel.reload(sortType)
                        firstPage = true
                    }
                }
            }
            is Failure -> {
                val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                showToast(context, message)
            }
            else -> {}
        }
    }

    /**
     * Returns the subscription so the caller can hold it and dispose of it.
     */
    private fun ensureSubscribeStateHandle(): Disposable {
        return viewModel.subscribeStatus.hide().observeOn(AndroidSchedulers.mainThread()).subscribe { s ->
            when (val status = s.state) {
                is Success -> {
                    showToast(requireContext(), s.data?.message)
                }
                is Failure -> {
                    val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                    showToast(context, message)
                }
                else -> {}
            }
        }
    }

    // The names the comment helpers use for members above.
    internal val mViewModel get() = viewModel

    internal fun sortTextColor(select: Boolean) = getSortTextColor(select)

    /**
     * Runs the vote step at once for the given row.
     */
    internal fun addCommentLike(position: Int, comment: Comment) = CommentFragmentAddLike(this, position, comment)()

    /** Tells the book page to reload on return, also from a screen made anew (the phone turned). */
    private fun markChanged() {
        requireActivity().setResult(Activity.RESULT_OK)
        viewModel.changed = true
    }

    companion object {
        const val ZERO = 0
    }
}
