/*
 * Writes a cloud list into local storage: the CloudBook items become shelf rows that replace the
 * current user's rows through replaceAllWithSync. Its Boolean result is dropped, so only
 * completion or error remains.
 */
package com.elritix.data

import cloud.CloudBook
import mapper.RowMappers
import io.reactivex.CompletableSource
import io.reactivex.internal.operators.completable.CompletableFromSingle

internal class PushCloudSave(private val repository: BookShelfRepository) : (List<CloudBook>) -> CompletableSource {
    override fun invoke(it: List<CloudBook>): CompletableSource = CompletableFromSingle(
        repository.store
            .database
            .replaceAllWithSync(
                repository.store.userId(),
                RowMappers.toShelfRows(it)
            )
    )
}
