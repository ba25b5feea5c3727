/*
 * Loads one chapter, from the chapter cache when it holds usable content and otherwise from the
 * network. Mode 0 emits the converted chapter. Any other mode emits a ChapterUnlockResult, built
 * from the network response or, on a cache hit, from the cached chapter. Only network results go
 * through repository.handleChapterLoaded.
 */
package com.elritix.data

import com.elritix.data.network.model.ChapterDetailModel
import io.reactivex.Single
import mapper.objConverter
import mapper.toUnlockResult
import model.ChapterUnlockResult
import java.io.IOException
import java.util.concurrent.Callable

class ChapterDetailCall(
    val repository: BookDataRepository,
    val bookId: Int,
    val chapterId: Int,
    val skipLocked: Boolean,
    val autoBuy: Boolean,
    val fromCache: Boolean,
    val showDialog: Boolean,
    val mode: Int
) : Callable<Single<*>> {

    @Suppress("ReturnCount")
    @Throws(IOException::class)
    override fun call(): Single<*> {
        // Both branches pick their source by the same rules and differ only in the value they
        // emit.
        return when (mode) {
            0 -> {
                val old = repository.dataSource.cache.getChapter(bookId, chapterId)
                // Runs only in doOnSuccess on a network result, so cached chapters never reach
                // handleChapterLoaded.
                val handleSuccess: (ChapterDetailModel) -> Unit = { data ->
                    repository.handleChapterLoaded(data, bookId, showDialog)
                }
                // && binds tighter than ||, so this reads old == null || (skipLocked && old.lock
                // == 1). A chapter cached as locked is fetched again only when skipLocked is set.
                if (old == null || skipLocked && old.lock == 1)
                    repository.dataSource.network.getChapterDetail(bookId, chapterId, autoBuy, fromCache)
                        .doOnSuccess { handleSuccess(it) }
                        .map { data -> data.objConverter() }
                else
                    if (old.content == null) repository.dataSource.network.getChapterDetail(
                        bookId,
                        chapterId,
                        autoBuy,
                        fromCache
                    )
                        .doOnSuccess { handleSuccess(it) }
                        .map { data -> data.objConverter() } else Single.just(old).map { data -> data.objConverter() }
            }
            else -> {
                val old = repository.dataSource.cache.getChapter(bookId, chapterId)
                val handleSuccess: (ChapterDetailModel) -> Unit = { data ->
                    repository.handleChapterLoaded(data, bookId, showDialog)
                }
                // The same source rules as mode 0 apply here, but the network response is mapped
                // with toUnlockResult instead of objConverter.
                if (old == null || skipLocked && old.lock == 1)
                    repository.dataSource.network.getChapterDetail(bookId, chapterId, autoBuy, fromCache)
                        .doOnSuccess(handleSuccess)
                        .map { data -> data.toUnlockResult() }
                else
                    if (old.content == null) repository.dataSource.network.getChapterDetail(
                        bookId,
                        chapterId,
                        autoBuy,
                        fromCache
                    )
                        .doOnSuccess(handleSuccess)
                        .map { data -> data.toUnlockResult() } else Single.just(
                        ChapterUnlockResult(true, 0, "", old.objConverter(), null, false, 0, null)
                    )
            }
        }
    }
}
