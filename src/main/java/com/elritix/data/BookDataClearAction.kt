package com.elritix.data

import io.reactivex.functions.Action

/**
 * Drops everything kept for a book on the device: its cached chapters and its download.
 */
class BookDataClearAction(val repository: BookDataRepository, val bookId: Int) : Action {

    override fun run() {
        repository.clearBookCache(bookId)
        repository.deleteDownload(bookId)
    }
}
