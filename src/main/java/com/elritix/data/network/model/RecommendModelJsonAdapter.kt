/*
 * Moshi adapter for RecommendModel, reusing the ModelJsonAdapter base and given the model's class.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class RecommendModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<RecommendModel>(moshi, RecommendModel::class.java)
