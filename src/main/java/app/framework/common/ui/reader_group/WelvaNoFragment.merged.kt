package app.framework.common.ui.reader_group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseFragment
import com.novelwolf.app.R
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import com.welvano.app.view.ChapterSwitchListener
import com.welvano.app.view.ReaderView

/**
 * Reader screen: shows the book's chapters page by page in the [ReaderView], loading the
 * neighbours of the shown chapter ahead of a turn and the chapter it turns to.
 */
class WelvaNoFragment : BaseFragment<ViewBinding>() {

    companion object {
        fun newInstance(bookId: Int, chapterId: Int = 0, sourcePage: String = "other") = WelvaNoFragment().apply {
            arguments = Bundle().apply {
                putInt("book_id", bookId)
                putInt("chapter_id", chapterId)
                putString("source_page", sourcePage)
            }
        }
    }

    val sourcePage by lazy { arguments?.getString("source_page") ?: "other" }

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    private val mBookId by lazy { arguments?.getInt("book_id") ?: 0 }
    private val mChapterId by lazy { arguments?.getInt("chapter_id") ?: 0 }
    val mViewModel by lazy {
        // The ids are read once. The ViewModel is kept by this fragment's store, so a recreated
        // view reuses the same instance.
        val factory = BookReaderViewModel.Factory(mBookId, mChapterId)
        ViewModelProvider(this, factory)[BookReaderViewModel::class.java]
    }

    lateinit var readerView: ReaderView
    private lateinit var loadingView: View
    private lateinit var statusView: TextView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.reader_group_frag, container, false)
        return ViewBinding { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readerView = view.findViewById(R.id.reader_page_view)
        loadingView = view.findViewById(R.id.reader_loading_indicator)
        statusView = view.findViewById(R.id.reader_status)
        readerView.callback = chapterSwitchListener
        readerView.actionListener = object : ReaderView.ActionListener {
            override fun onPageChanged(page: PageItem, chapter: ChapterPageItem) {
                mViewModel.onChapterShown(chapter)
            }
        }
        statusView.setOnClickListener { statusView.visibility = View.GONE; mViewModel.start() }
        addDisposable(mViewModel.chapters.subscribe { result ->
            statusView.visibility = View.GONE
            if (result.direction == 0) {
                readerView.showChapter(result.chapter, result.page)
            } else {
                readerView.loadChapter(result.chapter, result.direction)
            }
        })
        addDisposable(mViewModel.loading.subscribe { loadingView.visibility = if (it) View.VISIBLE else View.GONE })
        addDisposable(mViewModel.errors.subscribe {
            if (readerView.mCurrentChapterItem == null) {
                statusView.setText(R.string.reader_load_failed)
                statusView.visibility = View.VISIBLE
            }
        })
        val shown = readerView.mCurrentChapterItem
        if (shown == null) mViewModel.start()
    }

    private val chapterSwitchListener = object : ChapterSwitchListener {
        override fun isLastChapter(): Boolean {
            return mViewModel.currentChapter().nextChapterId == null
        }

        override fun isFirstChapter(): Boolean {
            return mViewModel.currentChapter().previousChapterId == null
        }

        // type -1 preloads the previous chapter, 1 the next, and 0 both. When the chapter item has
        // no neighbour id, adjacentChapters is asked instead.
        override fun onPreloadChapters(type: Int) {
            val chapter = readerView.mCurrentChapterItem ?: return
            val adjacent = mViewModel.adjacentChapters(chapter.chapterId)
            val left = chapter.previousChapterId ?: adjacent.first
            val right = chapter.nextChapterId ?: adjacent.second
            if (type >= 0 && right != null) mViewModel.preloadChapter(right, 1)
            if (type <= 0 && left != null) mViewModel.preloadChapter(left, -1)
        }

        override fun onClickPrevious() {
            // Taps are ignored while the loading view is visible.
            if (loadingView.isShown) return
            val previous = readerView.mCurrentChapterItem?.previousChapterId ?: return
            mViewModel.loadChapter(previous, -1, false)
        }

        override fun onClickNext() {
            if (loadingView.isShown) return
            val next = readerView.mCurrentChapterItem?.nextChapterId ?: return
            mViewModel.loadChapter(next, 0, false)
        }
    }
}
