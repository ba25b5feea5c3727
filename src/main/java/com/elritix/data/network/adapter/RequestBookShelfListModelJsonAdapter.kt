/*
 * Reads and writes a RequestBookShelfListModel as JSON, passing both directions to the
 * Kotlin-reflection delegate that ModelJsonAdapter builds from the given Moshi.
 */
package com.elritix.data.network.adapter

import com.elritix.data.network.model.ModelJsonAdapter
import com.elritix.data.network.request.RequestBookShelfListModel
import com.squareup.moshi.Moshi

class RequestBookShelfListModelJsonAdapter(moshi: Moshi) :
    ModelJsonAdapter<RequestBookShelfListModel>(moshi, RequestBookShelfListModel::class.java)
