package convert

import com.elritix.data.network.model.DialogRecommendModel
import com.elritix.data.toDomain

/** A check-in dialog's recommendation as the domain's [com.elritix.domain.model.DialogRecommend]. */
object DialogRecommendMapper {
    fun toDomain(model: DialogRecommendModel) = model.toDomain()
}
