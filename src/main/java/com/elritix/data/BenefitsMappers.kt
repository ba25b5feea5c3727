/*
 * Turns the benefits responses into the rewards page's models: mission lists split by type, the
 * check-in calendar with today's day, the check-in recommendation and activity events. Each mapper
 * reads only its own response model and builds new domain objects from it.
 */
package com.elritix.data

import app.bookstore.model.ActivityEvent
import app.bookstore.model.CheckInDay
import app.bookstore.model.CheckInSign
import app.bookstore.model.MissionTask
import app.bookstore.model.Missions
import app.bookstore.model.StoreRecommend
import com.elritix.data.network.model.ActAllListModel
import com.elritix.data.network.model.BenefitsModel
import com.elritix.data.network.model.DialogRecommendModel
import com.elritix.data.network.model.WelfareSignModel
import com.elritix.domain.model.DialogRecommend

/** Server status 1008 = claimed, 1 = ready to claim, else under way; the controller's names. */
internal fun BenefitsModel.MissionModel.toTask() = MissionTask(
    id = id, title = title,
    status = when (status) { 1008 -> "already_received"; 1 -> "receive"; else -> "hang_in_the_air" },
    progress = progress, total = target, isSpecial = isSpecial == 1, showProgress = target > 1,
    amount = reward, unit = unit, currentProgress = progress, totalProgress = target,
    hangMax = if (target > 1) target else 0, hangProgress = progress
)

/**
 * Type 2 goes to once, 1 to daily and 3 to reading; a mission of any other type appears in none of
 * the lists.
 */
internal fun BenefitsModel.toMissions() = Missions(
    once = missions.filter { it.type == 2 }.map { it.toTask() },
    daily = missions.filter { it.type == 1 }.map { it.toTask() },
    reading = missions.filter { it.type == 3 }.map { it.toTask() }
)

/** Today is the day after the last signed one, or the last signed one once today is signed. */
internal fun WelfareSignModel.toSign(): CheckInSign {
    // todaySigned decides whether today is this count or the next. For example, 3 signed days with
    // today unsigned gives "4", and 3 signed days with today signed gives "3".
    val signed = days.count { it.signed == 1 }
    val today = if (todaySigned == 1) signed else signed + 1
    return CheckInSign(
        days.map { CheckInDay(it.day.toString(), if (it.signed == 1) "signed" else "unsign", it.reward, it.adReward) },
        today.toString()
    )
}

/**
 * recommends is null when books is empty. Otherwise it is a StoreRecommend holding the mapped
 * books, with list.size among its arguments and the other arguments empty or 0.
 */
internal fun DialogRecommendModel.toDomain() = DialogRecommend(
    event = null,
    banner = banner?.let { DialogRecommend.Banner(it.image, it.link) },
    recommends = books.takeIf { it.isNotEmpty() }?.let { list ->
        StoreRecommend(
            "", "", list.map { it.toBook() }, emptyList(), 0, 0, 0, emptyList(), emptyList(), emptyList(),
            "", "", 0, 0, emptyList(), emptyList(), emptyList(), "", 0, list.size, "", emptyList()
        )
    }
)

/**
 * The fields pass by position, so they must follow ActivityEvent's parameter order.
 */
internal fun ActAllListModel.ActModel.toDomain() =
    ActivityEvent(id, title, desc, image, url, status, startTime, endTime)
