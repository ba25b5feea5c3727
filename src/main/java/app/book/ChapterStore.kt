package app.book

import app.model.Bookmark
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

/**
 * Chapters are grouped by subscribeId. setAllRead and deleteChapterById act on that whole group.
 */
interface ChapterStore {
    fun deleteChapterById(subscribeId: Int)

    fun getAllChapters(
        subscribeId: Int,
        limit: Int,
        offset: Int,
    ): ArrayList<Bookmark>

    fun insertChapter(bookmark: Bookmark)

    fun observeChapters(
        subscribeId: Int,
        viewerId: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun setAllRead(subscribeId: Int)

    fun updatePosition(
        subscribeId: Int,
        chapterId: Int,
        position: Int,
        offset: Int,
    )
}
