/*
 * Applies a full cloud shelf pull to local storage and chooses the follow-up sync. It stores the
 * response's migrate value under a per-user cache key and replaces the user's local rows with the
 * cloud data. It then chains PullCloudMigrationFlow when migrate is true, or PullCloudPushIfNeeded
 * when it is false.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.CloudBookDataModel
import entity.ChapterRecord
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFlatMapCompletable

internal class PullCloudBookShelfAllMapper(private val repository: BookShelfRepository, private val section: String) : (CloudBookDataModel) -> CompletableSource {
    override fun invoke(it: CloudBookDataModel): CompletableSource = it.run {
        // The flag is written before the chain is built because PullCloudMigrationFlow reads the
        // same cache key later and uses it as isFirst.
        if (migrate) {
            repository.store.run {
                val uid = userId()
                cache.putBoolean("uer_is_migration:" + uid, true)
            }
            val flow = PullCloudMigrationFlow(repository)
            // The flow runs only after replaceAll succeeds and receives the stored records; an
            // error from replaceAll ends the Completable without any push.
            SingleFlatMapCompletable(
                repository.store.database.replaceAll(repository.store.userId(), RowMappers.toShelfRows(data)),
                Function<List<ChapterRecord>, CompletableSource> { flow(it) }
            )
        } else {
            repository.store.run {
                val uid = userId()
                cache.putBoolean("uer_is_migration:" + uid, false)
            }
            val pushIfNeeded = PullCloudPushIfNeeded(repository, section)
            // replaceAllWithSync emits a Boolean: true starts a full push for the section, and
            // false completes at once.
            SingleFlatMapCompletable(
                repository.store.database.replaceAllWithSync(repository.store.userId(), RowMappers.toShelfRows(data)),
                Function<Boolean, CompletableSource> { pushIfNeeded(it) }
            )
        }
    }
}
