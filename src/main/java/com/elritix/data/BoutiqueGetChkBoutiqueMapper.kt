/*
 * Maps each SelectedRecommendModel in a list to a BoutiqueRecommend with toBoutiqueRecommend. An
 * empty input list yields an empty result list.
 */
package com.elritix.data

import model.BoutiqueRecommend
import com.elritix.data.network.model.SelectedRecommendModel
import mapper.toBoutiqueRecommend

internal object BoutiqueGetChkBoutiqueMapper : Function1<List<SelectedRecommendModel>, List<BoutiqueRecommend>> {
    override fun invoke(list: List<SelectedRecommendModel>): List<BoutiqueRecommend> {
        return list.map { it.toBoutiqueRecommend() }
    }
}
