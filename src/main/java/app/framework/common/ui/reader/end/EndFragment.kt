/*
 * Builds its view in code: a StatusLayout holding an Epoxy list, with a hidden gift-animation
 * frame stacked over it. onViewCreated wires the list to EndController and the error retry, then
 * load() starts three independent requests, each pushing its result into the controller on the
 * main thread. Only the book-info request decides whether the content or the error view shows.
 * Item clicks go through onItemClick. Following the author needs the last-page request to have
 * succeeded first, because it reads lastPageBookInfo.
 */
package app.framework.common.ui.reader.end

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.bookstore.model.BookData
import app.bookstore.model.Highlight
import app.bookstore.model.BookCover3
import app.bookstore.model.LastPageBookInfo
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.gift.GiftDialogFragment
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.widgets.DefaultStateHelper
import app.framework.common.widgets.GiftAnimationHelper
import app.framework.common.widgets.StatusLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.elritix.data.toBook
import com.novelwolf.app.R
import group.deny.app.data.worker.WorkScheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.ToastUtil
import util.Errors

/**
 * The page after a book's last chapter: whether it is finished (and following its author), the
 * gift, comment and shelf actions, recommended books and the book to read next.
 */
class EndFragment : BaseFragment<ViewBinding>(), GiftCallback {

    companion object {
        const val defaultFlag = 0

        /**
         * The fragment should be made here so the lazy bookId finds "book_id". A fragment with no
         * arguments bundle at all would throw on its first use of bookId.
         */
        fun newInstance(bookId: Int) = EndFragment().apply {
            arguments = Bundle().apply { putInt("book_id", bookId) }
        }
    }

    private val bookId by lazy { requireArguments().getInt("book_id") }
    val controller = EndController()
    /**
     * Stays null until the last-page request succeeds. While it is null, followAuthor does
     * nothing.
     */
    private var lastPageBookInfo: LastPageBookInfo? = null
    /**
     * Set in onViewCreated before load() runs, since load's book-info callbacks use it.
     */
    lateinit var mStateHelper: DefaultStateHelper

    /** The page's loads; the error view's retry starts them again. */
    inner class PageLoader {
        /**
         * Runs load again, which starts all three requests anew.
         */
        fun retry() = load()
    }
    val viewModel = PageLoader()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The StatusLayout must stay the page's first child, because onViewCreated fetches it with
        // getChildAt(0).
        val status = StatusLayout(inflater.context).apply {
            setBackgroundResource(R.color.reader_page_day)
            addView(EpoxyRecyclerView(inflater.context).apply {
                id = R.id.end_page_list
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }
        // A gift sent from the page plays over it, as on the book's page.
        val gift = FrameLayout(inflater.context).apply {
            id = R.id.gift_success_frame
            visibility = View.GONE
            // This is 120dp in pixels. For example, at density 3.0 it gives a 360 by 360 px image.
            val size = (120 * resources.displayMetrics.density).toInt()
            addView(ImageView(inflater.context).apply { id = R.id.gift_success_image }, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        }
        // The status layout is added before the gift frame, so the gift animation draws over the
        // list.
        val page = FrameLayout(inflater.context).apply { addView(status); addView(gift) }
        return ViewBinding { page }
    }

    override fun onGiftSuccess(num: Int) {
        val page = requireView()
        GiftAnimationHelper.showResource(page.findViewById(R.id.gift_success_frame), page.findViewById(R.id.gift_success_image), num, viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<EpoxyRecyclerView>(R.id.end_page_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.setController(controller)
        // Only the type and the model reach onItemClick. The position id and the sensor data are
        // dropped.
        controller.setOnEpoxyItemClickedListener(object : EpoxyOnItemClickListener {
            override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: app.framework.common.ui.home.ItemSensorData?) =
                onItemClick(type, data)
        })
        // The book to read next (the card whose title carries its id) opens in the reader.
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // Only children whose end_recommend_name view carries a tag get this click. All
                // other rows keep the clicks they were bound with.
                if (child.findViewById<View>(R.id.end_recommend_name)?.tag == null) return
                child.setOnClickListener {
                    // The book id is read at click time, so a card attached before setEndPageBook
                    // still opens the current book. Nothing opens while the controller has none.
                    val next = controller.getEndPageBookId() ?: return@setOnClickListener
                    ReaderActivity.start(requireContext(), next, "end_page", controller.getContinueChapterId() ?: 0)
                }
            }
            override fun onChildViewDetachedFromWindow(child: View) {}
        })
        // These casts rely on the layout built in createBinding: a ViewGroup whose first child is
        // the StatusLayout.
        mStateHelper = DefaultStateHelper((view as ViewGroup).getChildAt(0) as StatusLayout)
        mStateHelper.setErrorState(getString(R.string.end_page_failed), TypedClickListener(this, 15))
        load()
    }

    private fun load() {
        val api = RepositoryProvider.store.network.api
        // Null data makes the map step throw, which lands in the empty error callback. The status
        // row is then simply never filled.
        addDisposable(api.getLastPageBookInfo(bookId).map { it.data!! }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val info = LastPageBookInfo(it.userId, it.followStatus, it.bookId, it.isOriginalBook)
                lastPageBookInfo = info
                controller.setLastPageBookInfo(info)
            }, {}))
        addDisposable(api.getRecommendWithContent("end_page", bookId, 0, 10, 1)
            .map { page ->
                page.books.map {
                    // The card shows the book's opening chapter, where the reader then opens it.
                    val opening = it.chapters.firstOrNull()
                    // A book with no chapters falls back to its last chapter title and caption for
                    // the highlight, and to chapter 0 for where reading continues.
                    BookData(it.id, it.id, it.name, it.label, "0", it.score, it.cover?.let { c -> BookCover3(c.vert) },
                        listOf(Highlight(opening?.title ?: it.lastChapterTitle, opening?.content ?: it.caption)),
                        continueChapterId = opening?.chapterId ?: 0)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ books ->
                if (books.isNotEmpty()) controller.setEndPageBook(books.first())
                controller.setRecommend(books)
            }, {}))
        // Only this request switches the state helper. If it fails, the error view shows even when
        // the other two requests succeeded, and their own failures stay silent.
        addDisposable(api.getBookInfo(bookId).map { it.toBook() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ controller.setBook(it); mStateHelper.showContent() }, { mStateHelper.showError() }))
    }

    /** 21 follows the author, a book opens its details; the actions row gives 0 (gift), 1 (comments) and 2 (shelf). */
    private fun onItemClick(id: Int, model: Any?) {
        // The id 21 check comes before the model checks, so id 21 follows the author whatever
        // model comes with it.
        when {
            id == 21 -> followAuthor()
            model is BookData -> BookDetailActivity.start(requireContext(), model.bookId.toString(), "end_page")
            // The book's gifts, as its detail page offers them.
            model == null && id == 0 -> addDisposable(RepositoryProvider.getUserRepository().getGiftPackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Gifts that come while the app is left (its state saved) come up on return.
                .subscribe({ childFragmentManager.beginTransaction().add(GiftDialogFragment.newInstance(bookId, ArrayList(it)), "GiftDialogFragment").commitAllowingStateLoss() },
                    { ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it)) }))
            model == null && id == 1 ->
                CommentFloatFragment.newInstance(2, bookId, 0, 0, 0).show(childFragmentManager, "CommentFloatFragment")
            model == null && id == 2 -> {
                // The shelf add is only scheduled here. The toast shows at once, without waiting
                // for the work's outcome.
                WorkScheduler.addToBookshelf(bookId)
                ToastUtil.show(requireContext(), getString(R.string.end_book_added))
            }
        }
    }

    /** Follows the book's author, or stops following. */
    private fun followAuthor() {
        val info = lastPageBookInfo ?: return
        // This toggles the follow state. A followStatus of 1 sends 0, and any other value sends 1.
        val status = if (info.followStatus == 1) 0 else 1
        addDisposable(RepositoryProvider.store.network.api.followAuthor(info.userId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The local copy changes only after the server accepts, so the next tap toggles
                // from the new state. A failure keeps the old state and shows a toast.
                lastPageBookInfo = info.copy(followStatus = status)
                controller.updateFollow(status)
            }, { ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it)) }))
    }
}
