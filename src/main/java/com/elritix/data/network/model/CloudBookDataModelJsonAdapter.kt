/*
 * Reads and writes CloudBookDataModel JSON through ModelJsonAdapter's Kotlin-reflection delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class CloudBookDataModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<CloudBookDataModel>(moshi, CloudBookDataModel::class.java)
