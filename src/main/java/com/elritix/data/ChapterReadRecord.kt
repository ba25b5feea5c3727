package com.elritix.data

import entity.LibraryBook
import io.reactivex.Completable

/**
 * Keeps the chapter shown in the reader as the user's progress in the book (the reading history
 * lists it, newest first) and queues it for the cloud history push.
 */
fun BookDataRepository.recordChapterRead(bookId: Int, chapterId: Int, title: String): Completable =
    keepReadProgress(bookId, chapterId, title, System.currentTimeMillis() / 1000)
        .andThen(Completable.fromAction { saveChapterRecord(null, "", bookId, chapterId, 0) })

/**
 * Keeps [chapterId] as the user's progress in the book, read at [readTime] (seconds), unless the
 * device holds a later one; [index] (from 0) is the chapter's place, where known. The book's row
 * is fetched first where the device has none.
 */
fun BookDataRepository.keepReadProgress(bookId: Int, chapterId: Int, title: String, readTime: Long, index: Int? = null): Completable =
    getBook(bookId, false).flatMapCompletable {
        Completable.fromAction { synchronized(readProgressLock) {
            val uid = dataSource.getUserId()
            val progress = dataSource.database.provider.db.progressStore()
            val old = progress.getProgress(uid, bookId)
            if (old == null || old.readTime <= readTime) {
                // Another chapter is read from its start: the text position kept was the old chapter's.
                progress.saveProgress(old?.copy(chapterId = chapterId, chapterTitle = title, readTime = readTime,
                    chapterPosition = if (old.chapterId == chapterId) old.chapterPosition else 0, indexPosition = index ?: old.indexPosition)
                    ?: LibraryBook(bookId, chapterId, 0, index ?: 0, title, readTime, false, false, 0, 0, uid, "", "", 0))
            }
        } }
    }

/** Held while a book's progress row is read and written again, so no write puts back a row read before another's. */
val readProgressLock = Any()
