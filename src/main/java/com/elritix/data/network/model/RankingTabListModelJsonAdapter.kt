/*
 * Moshi adapter for RankingTabListModel, built on the shared ModelJsonAdapter base and given the
 * model's class.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class RankingTabListModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<RankingTabListModel>(moshi, RankingTabListModel::class.java)
