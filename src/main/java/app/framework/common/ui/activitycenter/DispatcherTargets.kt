package app.framework.common.ui.activitycenter

import app.framework.common.ui.rewards.epoxy.MissionCheckInItem
import repository.AccountRepository

/**
 * The account lists are asked for by row offset and nothing of them is kept between calls, so
 * there is no cursor to rewind: the payment log's restart is the request for offset 0 that follows.
 */
internal fun AccountRepository.reset() = Unit

/** The check-in strip's button as ActivityCenterClickListener (25) presses it: today's day is signed. */
internal val MissionCheckInItem.onCheckIn: (() -> Unit)?
    get() = checkInListener?.let { listener -> { listener(sign.days[toDayPosition]) } }
