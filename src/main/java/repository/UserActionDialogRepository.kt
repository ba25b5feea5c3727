/*
 * Declares the action dialog calls. Page data comes as a map keyed by string. A page's show time
 * is read as a Flowable and set with no reply.
 */
package repository

import domain.PageConfig
import io.reactivex.Flowable
import io.reactivex.Single
import yb.ActionDialogData

interface UserActionDialogRepository {
    fun getUserActionDialogPageData(popPosition: String): Single<Map<String, ActionDialogData>>

    fun getUserActionDialogPageShowTime(id: Int): Flowable<PageConfig>

    fun setUserActionDialogPageShowTime(id: Int)
}
