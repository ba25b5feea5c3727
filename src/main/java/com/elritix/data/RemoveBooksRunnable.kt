/*
 * Resets the book data source, then removes the given book ids of one type for the current user
 * from the database.
 */
package com.elritix.data

import io.reactivex.functions.Action

class RemoveBooksRunnable(
    val repository: BookDataRepository,
    val type: Int,
    val ids: IntArray
) : Action {

    override fun run() {
        repository.dataSource.reset()
        repository.dataSource.database.removeBooks(repository.dataSource.getUserId(), type, ids)
    }
}
