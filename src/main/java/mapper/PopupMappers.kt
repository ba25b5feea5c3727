/*
 * Moves popup campaigns between the network model, the stored row and the domain model, with the
 * rects stored as comma-joined text.
 */
package mapper

import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.PopupActListModel
import com.elritix.domain.model.ActOperation
import entity.PopupAct

fun PopupActListModel.toDomainModel(): List<ActOperation> = list.map { it.toDomain() }

/** The popup's row; its rects are kept as "left,top,right,bottom" text. */
fun ActOperationModel.toPopupEntity(): PopupAct = PopupAct(
    id.toLong(), popPosition, title, desc, image, url, startTime, endTime, "",
    cancelRect.joinToString(","), confirmRect.joinToString(","), updateTime
)

/**
 * Skips pieces that aren't numbers: null or empty text gives an empty list, and "1,x,3" gives
 * [1.0, 3.0].
 */
private fun String?.toRect(): List<Float> =
    orEmpty().split(',').mapNotNull { it.trim().toFloatOrNull() }

/**
 * Fields the row lacks (group, types, relation id) come back as 0, and displayTime fills
 * updateTime.
 */
fun PopupAct.toDomainModel(): ActOperation = ActOperation(
    id = id.toInt(),
    title = title.orEmpty(),
    desc = desc.orEmpty(),
    url = url.orEmpty(),
    groupId = 0,
    startTime = startTime,
    endTime = endTime,
    updateTime = displayTime,
    popPosition = popPosition,
    popType = 0,
    popRelationId = 0,
    image = image.orEmpty(),
    cancelRect = cancelRectF.toRect(),
    confirmRect = confirmRectF.toRect(),
    type = 0
)
