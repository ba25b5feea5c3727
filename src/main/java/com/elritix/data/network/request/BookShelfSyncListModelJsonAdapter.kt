/*
 * Passes Moshi and BookShelfSyncListModel's class to ModelJsonAdapter, which is imported here from
 * the model package.
 */
package com.elritix.data.network.request

import com.elritix.data.network.model.ModelJsonAdapter
import com.squareup.moshi.Moshi

class BookShelfSyncListModelJsonAdapter(moshi: Moshi) :
    ModelJsonAdapter<BookShelfSyncListModel>(moshi, BookShelfSyncListModel::class.java)
