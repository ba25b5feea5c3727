/*
 * Reads and writes NewGenreListModel JSON through ModelJsonAdapter's Kotlin-reflection delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class NewGenreListModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<NewGenreListModel>(moshi, NewGenreListModel::class.java)
