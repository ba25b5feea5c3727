/*
 * Reads and writes BindAccountModel JSON through ModelJsonAdapter's Kotlin-reflection delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class BindAccountModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<BindAccountModel>(moshi, BindAccountModel::class.java)
