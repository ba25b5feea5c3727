package com.elritix.data

import app.bookstore.model.FanRank
import app.bookstore.model.FanRanksList
import com.elritix.data.network.model.FanRanksListModel

/** A book's fan ranking as the top-fans screen reads it. */
internal fun FanRanksListModel.toFanRanksList() =
    FanRanksList(list.map { FanRank(it.id, it.rank, it.avatar, it.name, it.levelType, it.levelValue) }, rewardNum, fuzzyRewardNum)
