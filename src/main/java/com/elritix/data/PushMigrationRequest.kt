/*
 * Sends the migration sync body, built from the pair's list, through syncBookshelfSimple and keeps
 * only the success or failure of the call.
 */
package com.elritix.data

import com.squareup.moshi.Moshi
import com.elritix.data.network.adapter.RequestBookShelfListModelJsonAdapter
import com.elritix.data.network.request.BookShelfSyncListModel
import com.elritix.data.network.request.BookShelfSyncListModelJsonAdapter
import io.reactivex.CompletableSource
import io.reactivex.internal.operators.completable.CompletableFromSingle
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.elritix.data.network.request.RequestBookShelfListModel

internal class PushMigrationRequest(private val repository: BookShelfRepository, private val isFirst: Boolean) : (Pair<Int, List<RequestBookShelfListModel>>) -> CompletableSource {
    override fun invoke(it: Pair<Int, List<RequestBookShelfListModel>>): CompletableSource = repository.store.run {
        // Uses 1 in the second slot where PushCloudRequest uses 0 and passes no section; isFirst
        // is the cached migration flag supplied by PullCloudMigrationFlow.
        val model = BookShelfSyncListModel(
            isFirst,
            1,
            2,
            it.second
        )
        // Same two-step Moshi setup as PushCloudRequest: the item adapter is registered on the
        // Moshi that serializes the outer model.
        val adapter = RequestBookShelfListModelJsonAdapter(Moshi.Builder().build())
        val moshi = Moshi.Builder().add(RequestBookShelfListModel::class.java, adapter).build()
        val json = BookShelfSyncListModelJsonAdapter(moshi).toJson(model)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // The response value is discarded, and an error from the Single fails the Completable.
        CompletableFromSingle(network.api.syncBookshelfSimple(body))
    }
}
