/*
 * Reads the whole response body as a string and parses it with the generated CloudBookDataModel
 * adapter on the cache client's Moshi; a JSON null yields null.
 */
package com.elritix.data

import com.elritix.data.network.model.CloudBookDataModel
import com.elritix.data.network.model.CloudBookDataModelJsonAdapter
import okhttp3.ResponseBody

internal class PullCloudBookShelfAllParser(private val repository: BookShelfRepository) : (ResponseBody) -> CloudBookDataModel? {
    override fun invoke(it: ResponseBody): CloudBookDataModel? =
        CloudBookDataModelJsonAdapter(repository.store.cache.client.moshi()).fromJson(it.string())
}
