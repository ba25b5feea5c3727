package com.elritix.data

import com.elritix.data.network.model.DialogRecommendModel
import com.elritix.domain.model.DialogRecommend
import convert.DialogRecommendMapper

internal object ADWelfareCheckInMapper : (DialogRecommendModel) -> DialogRecommend {
    /**
     * Converts the network model to the domain model, with no other side effects.
     */
    override fun invoke(it: DialogRecommendModel) = DialogRecommendMapper.toDomain(it)
}
