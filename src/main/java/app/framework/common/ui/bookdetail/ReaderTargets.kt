package app.framework.common.ui.bookdetail

import android.view.View
import android.widget.ListView
import androidx.viewbinding.ViewBinding
import app.framework.common.ui.reader_group.BookReaderViewModel
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.elritix.data.network.model.SimpleChapterModel
import com.novelwolf.app.R

// The reader as the shared click listeners (BookDetailClickListener2, BookDetailMultiClickListener)
// reach it.

/** The reader's failure text given way to its loading indicator. */
internal val WelvaNoFragment.mStateHelper: ReaderState
    get() = ReaderState(this)

internal class ReaderState(private val fragment: WelvaNoFragment) {
    fun showLoading() {
        val view = fragment.view ?: return
        fragment.stateHelper.showContent()
        view.findViewById<View>(R.id.reader_loading_indicator).visibility = View.VISIBLE
    }

    /** The page is shown: neither the loading indicator nor the failure text is up. */
    fun isContentState(): Boolean {
        val view = fragment.view ?: return false
        return view.findViewById<View>(R.id.reader_loading_indicator).visibility != View.VISIBLE &&
            fragment.stateHelper.isContentState()
    }
}

internal val WelvaNoFragment.viewModel: BookReaderViewModel
    get() = mViewModel

/** Loads the book again, as a tap on the reader's failure text does. */
internal fun BookReaderViewModel.reload() = start()

/** The catalog row of [chapterId] (-1 while the catalog doesn't hold it). */
internal fun WelvaNoFragment.findCatalogPosition(chapterId: Int): Int {
    val adapter = view?.findViewById<ListView>(R.id.reader_catalog)?.adapter ?: return -1
    return (0 until adapter.count).indexOfFirst { (adapter.getItem(it) as SimpleChapterModel).id == chapterId }
}

internal val ViewBinding.readerCatalog: ListView
    get() = root.findViewById(R.id.reader_catalog)
