package app.framework.common.ui.rewards

import app.bookstore.model.CheckInSign
import app.bookstore.model.Missions

/** What the rewards page shows: its task groups and the check-in calendar. */
data class MissionPage(
    val missions: Missions,
    val checkInInfo: CheckInSign
)
