package app.framework.common.ui.reader_group

import android.content.Context
import android.view.View
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import app.binding.ReaderBinding2
import com.welvano.app.model.ChapterPageItem
import util.Errors

// The names the reader's helpers give the members of the reader's view model and models.

/** The chapter being read. */
val BookReaderViewModel.currentChapter: ChapterPageItem get() = currentChapter()

val ChapterPageItem.id: Int get() = chapterId

/** A failure's text where the server sent no message: the app's own words for codes -1 and -2, else none. */
fun Errors.errorMessage(context: Context, errorMsg: String?, intCode: Int): String =
    errorMessage(context, errorMsg.orEmpty(), intCode)

/** The binding of the reader's view. */
val WelvaNoFragment.readerBinding: ReaderBinding2 get() = binding

/**
 * Reports chapter [chapterId] of the book for [reason] (the report sheet's choice, 1 to 3); a
 * report the server takes shields the chapter for the reader.
 */
fun BookReaderViewModel.reportChapter(chapterId: Int, reason: Int) {
    RepositoryProvider.getBookReportRepository().reportChapter(bookId, chapterId, reason).subscribe({}, {})
}

/** Empties a cache of the view model's. */
fun <K, V> MutableMap<K, V>.evictAll() = clear()

/** The confirm button's action, as the reader's dialogs name it. */
var app.framework.common.ui.settings.CommonTwoDialog.listener: (() -> Unit)?
    get() = positiveAction
    set(value) { positiveAction = value }
