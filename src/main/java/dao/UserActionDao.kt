package dao

import app.dialog.UserActionDialogTimeEntity
import io.reactivex.Flowable

/** When each user-action dialog page was last shown, in epoch seconds. */
interface UserActionDao {
    fun getPageShowTime(id: Int): Flowable<UserActionDialogTimeEntity>

    fun insert(entity: UserActionDialogTimeEntity)

    fun clearPageShowTime()

    /** Drops the records shown before [time]. */
    fun clearPageShowTimeBefore(time: Int)
}
