/*
 * Reads and writes AdsConfigModel JSON through ModelJsonAdapter's Kotlin-reflection delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class AdsConfigModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<AdsConfigModel>(moshi, AdsConfigModel::class.java)
