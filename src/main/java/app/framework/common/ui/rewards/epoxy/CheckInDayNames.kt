package app.framework.common.ui.rewards.epoxy

import app.bookstore.model.CheckInDay

/** The check-in strip's names for a day's state ("signed" / "unsign") and its watched ad. */
val CheckInDay.status: String
    get() = state

val CheckInDay.adWatched: Boolean
    get() = isAdWatched
