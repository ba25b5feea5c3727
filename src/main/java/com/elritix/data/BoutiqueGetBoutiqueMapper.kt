/*
 * Converts a list of SelectedRecommendModel network models into BoutiqueRecommend items with
 * toBoutiqueRecommend, one output per input, in the same order.
 */
package com.elritix.data

import model.BoutiqueRecommend
import com.elritix.data.network.model.SelectedRecommendModel
import mapper.toBoutiqueRecommend

internal object BoutiqueGetBoutiqueMapper : Function1<List<SelectedRecommendModel>, List<BoutiqueRecommend>> {
    override fun invoke(list: List<SelectedRecommendModel>): List<BoutiqueRecommend> {
        return list.map { it.toBoutiqueRecommend() }
    }
}
