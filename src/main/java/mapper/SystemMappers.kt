/*
 * Maps system network models to domain models: a campaign field for field, and an app version
 * through SystemDataRepositoryCheckUpdateNewFunction.
 */
package mapper

import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.SystemDataRepositoryCheckUpdateNewFunction
import com.elritix.data.network.model.AppVersionNewModel
import com.elritix.domain.model.ActOperation
import entities.AppVersionNew

/**
 * The popup list mapper and ActOperationMapper both go through this copy.
 */
fun ActOperationModel.toDomain(): ActOperation = ActOperation(
    id = id,
    title = title,
    desc = desc,
    url = url,
    groupId = groupId,
    startTime = startTime,
    endTime = endTime,
    updateTime = updateTime,
    popPosition = popPosition,
    popType = popType,
    popRelationId = popRelationId,
    image = image,
    cancelRect = cancelRect,
    confirmRect = confirmRect,
    type = type
)

/**
 * The whole model is handed over as it is.
 */
fun AppVersionNewModel.toDomain(): AppVersionNew = SystemDataRepositoryCheckUpdateNewFunction(this)
