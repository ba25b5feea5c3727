/*
 * Builds a shelf sync request from the pair's list, posts it with syncBookshelf, and parses the
 * reply into CloudBook items. The pair's Int is not sent; only the list, the section and fixed
 * flags go into the body.
 */
package com.elritix.data

import cloud.CloudBook
import com.squareup.moshi.Moshi
import com.elritix.data.network.adapter.RequestBookShelfListModelJsonAdapter
import com.elritix.data.network.request.BookShelfSyncListModel
import com.elritix.data.network.request.BookShelfSyncListModelJsonAdapter
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import com.elritix.data.network.request.RequestBookShelfListModel

internal class PushCloudRequest(
    private val repository: BookShelfRepository,
    private val isFirst: Boolean,
    private val section: String
) : (Pair<Int, List<RequestBookShelfListModel>>) -> SingleSource<out List<CloudBook>> {
    override fun invoke(it: Pair<Int, List<RequestBookShelfListModel>>): SingleSource<out List<CloudBook>> = repository.store.run {
        // The fields are positional: isFirst from the constructor, the fixed values 0 and 2, the
        // list, then the section. PushMigrationRequest sends 1 in the second slot and no section.
        val model = BookShelfSyncListModel(
            isFirst,
            0,
            2,
            it.second,
            section
        )
        // The item adapter is built on a plain Moshi and then registered on a second Moshi used by
        // the outer adapter, so each list item is written by RequestBookShelfListModelJsonAdapter.
        val adapter = RequestBookShelfListModelJsonAdapter(Moshi.Builder().build())
        val moshi = Moshi.Builder().add(RequestBookShelfListModel::class.java, adapter).build()
        val json = BookShelfSyncListModelJsonAdapter(moshi).toJson(model)
        // The body is declared as JSON with an explicit utf-8 charset.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        val response = network.api.syncBookshelf(body)
        val parser = PushCloudParser(repository)
        // Parsing runs inside SingleMap when the response arrives, so a parse exception becomes an
        // error of the returned Single.
        SingleMap(response, Function<ResponseBody, List<CloudBook>> { parser(it) })
    }
}
