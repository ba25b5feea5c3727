package mappers

import com.elritix.data.network.model.ActOperationModel
import mapper.toDomain

/** The system warning's campaign as the domain's [com.elritix.domain.model.ActOperation]. */
object ActOperationMapper {
    fun toActOperation(model: ActOperationModel) = model.toDomain()
}
