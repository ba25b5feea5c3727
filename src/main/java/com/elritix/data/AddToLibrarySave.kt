package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import app.bookstore.model.Book

/**
 * 写书入用户指定文件夹（folder_name=参数）。
 */
internal class AddToLibrarySave(
    private val repository: BookShelfRepository,
    private val folderName: String
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        val db = repository.store.database
        // The folder name is passed on exactly as given to the constructor.
        db.insertBook(x0_2.D(book), repository.store.userId(), folderName)
    }
}
