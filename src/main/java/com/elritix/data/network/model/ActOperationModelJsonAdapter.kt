/*
 * Reads and writes ActOperationModel JSON through ModelJsonAdapter's Kotlin-reflection delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class ActOperationModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<ActOperationModel>(moshi, ActOperationModel::class.java)
