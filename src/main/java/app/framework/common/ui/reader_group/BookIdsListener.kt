/*
 * Takes a set of chosen book ids and adds them to the reader view model's selection. It then
 * clears the cached chapters and pages, reloads the current chapter from index 0 and queues a book
 * download.
 */
package app.framework.common.ui.reader_group

import group.deny.app.data.worker.WorkScheduler

internal class BookIdsListener(private val fragment: WelvaNoFragment) : (IntArray) -> Unit {
    override fun invoke(t: IntArray) {
        fragment.apply {
            bookReaderViewModel.apply {
                selectedIds.addAll(t.toList())
                refreshSubject.onNext(Unit)
                setBottomBarVisible(true)
                // Both caches are emptied before loadChapter runs, so the reload starts from empty
                // caches.
                chapterCache.evictAll()
                pageCache.evictAll()
                currentChapter().also {
                    setBottomBarVisible(true)
                    loadChapter(it.id, 0, true)
                }
            }
            // The download is queued with bookId and the inverse of isBookmarked.
            WorkScheduler.enqueueDownloadBook(bookId, !isBookmarked)
        }
    }
}
