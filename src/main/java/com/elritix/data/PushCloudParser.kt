/*
 * Parses the sync response body as a JSON array of CloudBook, using a parameterized List adapter
 * from the cache client's Moshi; a JSON null yields an empty list.
 */
package com.elritix.data

import cloud.CloudBook
import com.squareup.moshi.Types
import okhttp3.ResponseBody

internal class PushCloudParser(private val repository: BookShelfRepository) : (ResponseBody) -> List<CloudBook> {
    override fun invoke(it: ResponseBody): List<CloudBook> =
        repository.store.cache.client.moshi()
            .adapter<List<CloudBook>>(Types.newParameterizedType(List::class.java, CloudBook::class.java))
            .fromJson(it.string()) ?: emptyList()
}
