/*
 * Maps an ActOperationModel to the domain ActOperation as a Function1 object, handing the whole
 * conversion to ActOperationMapper.toActOperation.
 */
package com.elritix.data

import com.elritix.data.network.model.ActOperationModel
import com.elritix.domain.model.ActOperation
import mappers.ActOperationMapper

internal object SystemDataRepositoryRequestSystemWarnFunction :
    Function1<ActOperationModel, ActOperation> {
    override fun invoke(it: ActOperationModel): ActOperation {
        return ActOperationMapper.toActOperation(it)
    }
}
