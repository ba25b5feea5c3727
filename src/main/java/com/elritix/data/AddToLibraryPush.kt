/*
 * Cloud step of adding a book to a caller-chosen folder. It works like the default-folder push
 * except that the folder name comes from the constructor, not from the database. It is skipped for
 * users who are not logged in.
 */
package com.elritix.data

import io.reactivex.CompletableSource
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableFromSingle
import app.bookstore.model.Book

/**
 * 云端写入用户指定文件夹（[folderName] 由调用方传入）；未登录（userId <= 0）时直接完成。
 */
internal class AddToLibraryPush(
    private val repository: BookShelfRepository,
    private val bookId: Int,
    private val folderName: String
) : (Book) -> CompletableSource {
    override fun invoke(book: Book): CompletableSource = repository.store.run {
        // Users with an id of 0 or below complete at once, without a request.
        if (userId() <= 0) return@run CompletableEmpty.INSTANCE
        // Each value is sent as stored plus one; for example, 0.0 is sent as 1.0.
        val readScore = database.provider.db.settingsStore().getSettingFloat(userId()) + 1f
        val duration = database.provider.db.settingsStore().getSettingFontSize(userId()) + 1f
        // Only completion or failure of the call is kept.
        CompletableFromSingle(network.api.saveBookshelf(bookId, 1, 0, readScore, duration, folderName))
    }
}
