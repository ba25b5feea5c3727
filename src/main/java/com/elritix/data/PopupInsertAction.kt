package com.elritix.data

import domain.PopupAct
import entity.PopupActEntity
import functions.RxAction

/**
 * When run, stores the given popup in the local database.
 */
class PopupInsertAction(
    val owner: ActDataRepository,
    val popup: PopupAct
) : RxAction {
    override fun run() {
        val store = owner.coreStore
        val database = store.database
        // Arguments are positional, so their order must match the PopupActEntity constructor. Both
        // id lists pass through the same conversion.
        val entity = PopupActEntity(
            popup.id,
            popup.type,
            popup.title,
            popup.content,
            popup.image,
            popup.url,
            popup.startTime,
            popup.endTime,
            popup.status,
            kotlin.collections.j_2.r0(popup.pageIds),
            kotlin.collections.j_2.r0(popup.userGroups),
            popup.priority
        )
        val dao = database.provider.db.popupActDao()
        dao.insert(entity)
    }
}
