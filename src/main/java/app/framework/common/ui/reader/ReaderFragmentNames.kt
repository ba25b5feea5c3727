package app.framework.common.ui.reader

import android.view.View
import app.binding.ReaderMoreBinding
import com.novelwolf.app.R

// The names this package's listeners give the reader fragment's members, its view model's and
// the "more" sheet's.

val ReaderFragment.viewModel: BookReaderViewModel get() = mViewModel

/** Loads the chapter shown again (the catalog first, when it is not there yet). */
fun BookReaderViewModel.retry() = resume()

/** Loads the catalog again, with the chapter shown. */
@Suppress("UNUSED_PARAMETER")
fun BookReaderViewModel.loadBookIndex(refresh: Boolean) = resume()

/** The reader's loading and error views, as a state helper: loading, content, empty or error. */
class ReaderStateHelper(private val fragment: ReaderFragment) {
    private val loading: View? get() = fragment.view?.findViewById(R.id.reader_loading_indicator)

    fun showLoading() {
        fragment.stateHelper.showContent()
        loading?.visibility = View.VISIBLE
    }

    /** The page's spinner stays as the view model's loading sets it: a chapter may be on its way after the catalog. */
    fun showContent() {
        fragment.stateHelper.showContent()
    }

    fun showEmpty() = showContent()

    fun setErrorMessage(message: String) {
        fragment.stateHelper.setErrorMessage(message)
    }

    fun showError() {
        loading?.visibility = View.GONE
        fragment.stateHelper.showError()
    }
}

val ReaderFragment.mStateHelper: ReaderStateHelper get() = ReaderStateHelper(this)

/** The catalog has no views of its own for its load: it shares the reader's. */
val ReaderFragment.mBookIndexStateHelper: ReaderStateHelper get() = ReaderStateHelper(this)

/** The auto-unlock switch of the "more" sheet. */
var ReaderMoreDialog.onSwitchChanged: ((Boolean) -> Unit)?
    get() = onAutoUnlock
    set(value) { onAutoUnlock = value }

/** The book details action of the "more" sheet. */
var ReaderMoreDialog.onActionClick: (() -> Unit)?
    get() = onClick
    set(value) { onClick = value }

val ReaderMoreBinding.autoSwitch get() = autoUnlock

/** The signed-in reader's id (0 or below: signed out). */
val app.framework.common.injection.RepositoryProvider.userId: Int get() = getUserId()
