/*
 * Builds the push of local shelf data that follows a migration replace. It reads the per-user
 * migration flag and maps the user's settings into a pair of a count and a request list. The pair
 * is kept only when the count is at most 100, and it is then sent through PushMigrationRequest. A
 * dropped pair completes without a request.
 */
package com.elritix.data

import entity.ChapterRecord
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.maybe.MaybeFilterSingle
import io.reactivex.internal.operators.maybe.MaybeFlatMapCompletable
import mapper.DataMappers
import com.elritix.data.network.request.RequestBookShelfListModel

internal class PullCloudMigrationFlow(private val repository: BookShelfRepository) : (List<ChapterRecord>) -> CompletableSource {
    override fun invoke(it: List<ChapterRecord>): CompletableSource = repository.store.run {
        val uid = userId()
        // Defaults to false when the key is absent; the value becomes isFirst in the request.
        val isMigration = cache.getBoolean("uer_is_migration:" + uid, false)
        // The settings are read and mapped as soon as invoke runs, not on subscription, because
        // Single.just takes a ready value.
        val syncData = Single.just(DataMappers.toSyncPair(database.provider.db.settingsStore().getSettings(userId())))
        // A count of 100 passes, while 101 turns the Single into an empty Maybe.
        val filtered = MaybeFilterSingle(
            syncData,
            Predicate<Pair<Int, List<RequestBookShelfListModel>>> { PushMigrationFilter(it) }
        )
        val request = PushMigrationRequest(repository, isMigration)
        // An empty Maybe completes here without calling request.
        MaybeFlatMapCompletable(
            filtered,
            Function<Pair<Int, List<RequestBookShelfListModel>>, CompletableSource> { request(it) }
        )
    }
}
