package cache

import app.dialog.UserActionDialogTimeEntity

/** Writes the show times of the user-action dialog pages. */
class UserActionShowTimes(val database: UserActionDatabase) {

    /**
     * Stores [time] (epoch seconds) as the page's show time; 0 only seeds a page that has no record
     * yet, so reading a page never wipes the time it was last shown.
     */
    fun setShowTime(id: Int, time: Int) {
        if (time == 0) {
            database.appDatabase.openHelper.writableDatabase.execSQL(
                "insert or ignore into user_action_show_time (id, showTime) values (?, ?)", arrayOf<Any>(id, 0)
            )
        } else {
            database.appDatabase.getUserActionDao().insert(UserActionDialogTimeEntity(id, time))
        }
    }
}
