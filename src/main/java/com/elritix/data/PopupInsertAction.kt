package com.elritix.data

import domain.PopupAct
import entity.PopupAct as PopupActEntity
import io.reactivex.functions.Action

/**
 * When run, stores the given popup in the local database.
 */
class PopupInsertAction(
    val owner: ActDataRepository,
    val popup: PopupAct
) : Action {
    override fun run() {
        val store = owner.coreStore
        val database = store.database
        // Arguments are positional, so their order must match the PopupActEntity constructor. The
        // popup's type is its position.
        val entity = PopupActEntity(
            popup.id,
            popup.type,
            popup.title,
            popup.content,
            popup.image,
            popup.url,
            popup.startTime,
            popup.endTime,
            "",
            "",
            "",
            0L
        )
        val dao = database.provider.db.bookmarkStore()
        dao.addBookmark(entity)
    }
}
