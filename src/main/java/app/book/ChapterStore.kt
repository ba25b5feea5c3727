/*
 * Persists Bookmark entries grouped by subscribeId, with paged reads and a reactive stream keyed
 * by subscribeId and viewerId. Entries can be deleted all at once per id, or singly by chapter,
 * position and offset.
 */
package app.book

import entity.Bookmark
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface ChapterStore {
    fun deleteChapter(subscribeId: Int)

    fun getChapters(
        subscribeId: Int,
        limit: Int,
        offset: Int,
    ): ArrayList<Bookmark>

    fun saveBookmark(bookmark: Bookmark)

    fun observeChapters(
        subscribeId: Int,
        viewerId: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun markChapterRead(subscribeId: Int)

    fun deleteBookmark(
        subscribeId: Int,
        chapterId: Int,
        position: Int,
        offset: Int,
    )
}
