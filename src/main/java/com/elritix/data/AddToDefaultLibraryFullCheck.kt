/*
 * Entry step of an Rx add-to-library chain that reads the current user's count through
 * getSettingInt and then either ends the chain with a bookshelf-full error or passes the book on
 * unchanged to the save step.
 */
package com.elritix.data

import com.elritix.common.exception.ResolvedErrorException
import io.reactivex.Single
import io.reactivex.SingleSource
import app.bookstore.model.Book

/**
 * 检查书架容量（上限 100 本）。
 * 满时返回 error(ResolvedErrorException(-3, "ERROR_BOOKSHELF_FULL"))；
 * 否则透传原 book，下游 [AddToDefaultLibrarySave] 写入默认文件夹。
 */
internal class AddToDefaultLibraryFullCheck(private val repository: BookShelfRepository) : (Book) -> SingleSource<out Book> {
    override fun invoke(book: Book): SingleSource<out Book> {
        // A null setting counts as 0, so a user with no stored value is never blocked.
        val count = repository.store.database.provider.db.settingsStore().getSettingInt(repository.store.userId()) ?: 0
        // A count of 99 passes, and 100 or more fails with code -3; the error is returned as a
        // Single, not thrown.
        if (count >= 100) {
            return Single.error<Book>(ResolvedErrorException(-3, "ERROR_BOOKSHELF_FULL"))
        }
        return Single.just(book)
    }
}
