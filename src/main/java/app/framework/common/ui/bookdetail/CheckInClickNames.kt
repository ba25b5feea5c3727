package app.framework.common.ui.bookdetail

import app.bookstore.model.CheckInDay
import app.framework.common.ui.rewards.epoxy.MissionCheckInItem

/** Today's slot in the check-in strip, as BookDetailClickListener3 reads it. */
internal val MissionCheckInItem.position: Int
    get() = toDayPosition

/** A signed day whose extra ad has been watched: nothing is left to do on it (as the strip shows it). */
internal val CheckInDay.isChecked: Boolean
    get() = isAdWatched
