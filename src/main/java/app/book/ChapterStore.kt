package app.book

import entity.Bookmark
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

/**
 * Chapters are grouped by subscribeId. setAllRead and deleteChapterById act on that whole group.
 */
interface ChapterStore {
    fun deleteChapter(subscribeId: Int)

    fun getChapters(
        subscribeId: Int,
        limit: Int,
        offset: Int,
    ): ArrayList<Bookmark>

    fun saveChapter(bookmark: Bookmark)

    fun observeChapters(
        subscribeId: Int,
        viewerId: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun markChapterRead(subscribeId: Int)

    fun updateChapterRange(
        subscribeId: Int,
        chapterId: Int,
        position: Int,
        offset: Int,
    )
}
