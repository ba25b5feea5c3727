/*
 * Turns an adapter's items into one download percentage for a book and stores and publishes it on
 * the view model.
 */
package app.framework.common.ui.upto

import kotlin.math.roundToInt
import kotlin.Pair
import model.FunctionAdapter

class DownloadListHandler(
    private val model: UpToViewModel,
    private val bookId: Int
) {
    operator fun invoke(adapter: FunctionAdapter) {
        var progress = 0
        for (i in adapter.items) {
            // The largest completed share wins: remaining 0.25 gives 75; no items leaves 0.
            progress =
                Math.max(progress, ((1f - i.remaining) * 100).roundToInt())
        }
        model.downloadProgress[bookId] = progress
        model.downloadSubject.onNext(Pair(bookId, progress))
    }
}
