package com.elritix.data

import entity.LibraryBook
import io.reactivex.Completable

/**
 * Keeps the chapter shown in the reader as the user's progress in the book (the reading history
 * lists it, newest first) and queues it for the cloud history push. The book's row is fetched
 * first where the device has none.
 */
fun BookDataRepository.recordChapterRead(bookId: Int, chapterId: Int, title: String): Completable =
    getBook(bookId, false).flatMapCompletable { book ->
        Completable.fromAction {
            val uid = dataSource.getUserId()
            val progress = dataSource.database.provider.db.progressStore()
            val now = System.currentTimeMillis() / 1000
            progress.saveProgress(progress.getProgress(uid, bookId)?.copy(chapterId = chapterId, chapterTitle = title, readTime = now)
                ?: LibraryBook(bookId, chapterId, 0, 0, title, now, false, false, 0, 0, uid, "", "", 0))
            saveChapterRecord(uid, book.name.orEmpty(), bookId, chapterId, 0)
        }
    }
