/*
 * Emits the current user's subscribed ids for a book as a stream of lists. The DAO's observed
 * IntArray stream is cast and each array is converted into a List<Int>.
 */
package com.elritix.data

import io.reactivex.Flowable
import java.util.concurrent.Callable

class RxSubscribeIdsCall(
    val repository: BookDataRepository,
    val bookId: Int
) : Callable<Flowable<List<Int>>> {

    override fun call(): Flowable<List<Int>> {
        val store = repository.dataSource
        val subscribed = store.database.provider.db.recordStore().hasRecord(store.getUserId(), bookId)
        // Each branch casts the observed stream to Flowable<IntArray> and converts every emitted
        // array into a list of its elements.
        return if (subscribed) {
            (store.database.provider.db.recordStore().observeRecords(store.getUserId(), bookId) as Flowable<IntArray>)
                .map { records -> records.map { it } }
        } else {
            (store.database.provider.db.recordStore().observeRecords(store.getUserId(), bookId) as Flowable<IntArray>)
                .map { records -> records.map { it } }
        }
    }
}
