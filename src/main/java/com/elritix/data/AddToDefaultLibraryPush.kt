/*
 * Cloud step of adding a book to the default folder. A logged-in user gets a saveBookshelf call
 * for the constructor's bookId into the folder named by getFolderName. Any other user gets an
 * already completed Completable.
 */
package com.elritix.data

import io.reactivex.CompletableSource
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableFromSingle
import app.bookstore.model.Book

/**
 * 云端写入默认文件夹；未登录（userId <= 0）时直接完成。
 */
internal class AddToDefaultLibraryPush(
    private val repository: BookShelfRepository,
    private val bookId: Int
) : (Book) -> CompletableSource {
    override fun invoke(book: Book): CompletableSource = repository.store.run {
        // A userId of 0 or below makes no network call.
        if (userId() <= 0) return@run CompletableEmpty.INSTANCE
        // Both stored values are sent one higher than stored, so a stored 3.0 goes out as 4.0.
        val readScore = database.provider.db.settingsStore().getSettingFloat(userId()) + 1f
        val duration = database.provider.db.settingsStore().getSettingFontSize(userId()) + 1f
        // CompletableFromSingle drops the response body and keeps only success or error.
        CompletableFromSingle(network.api.saveBookshelf(bookId, 1, 0, readScore, duration, database.getFolderName(userId())))
    }
}
