/*
 * Builds the Epoxy models for a rewards screen: a check-in card, an ads group, point wall rows,
 * three mission groups (one-off, daily, reading) and an active-center entry, in that order. Each
 * setter stores its data in a field and calls requestModelBuild; buildModels then reads those
 * fields and skips any section whose data is null or empty. Clicks in the models are forwarded to
 * listener fields the host assigns. The mark methods replace entries with status-changed copies
 * and rebuild; the check-in ones index days with the position computed during the most recent
 * build.
 */
package app.framework.common.ui.rewards

import ads.AdItem
import ads.AdsGroup
import app.framework.common.ui.rewards.epoxy.AdItemModel_
import app.framework.common.ui.rewards.epoxy.DailyTaskModel_
import app.framework.common.ui.rewards.epoxy.adsGroup
import app.framework.common.ui.rewards.epoxy.checkInSign
import app.framework.common.ui.rewards.epoxy.missionGroupModel
import app.framework.common.ui.rewards.epoxy.pointWallItemModel
import app.framework.common.ui.rewards.epoxy.toActiveCenter
import com.airbnb.epoxy.EpoxyController
import app.bookstore.model.CheckInDay
import app.bookstore.model.CheckInSign
import app.bookstore.model.MissionTask
import app.bookstore.model.PointWall

class MissionController : EpoxyController() {

    private var signListener: SignListener? = null
    var adClickedListener: ((AdItem) -> Unit)? = null
    private var dailyListener: ((MissionTask) -> Unit)? = null
    private var toActiveCenterListener: (() -> Unit)? = null
    var timerFinishedListener: (() -> Unit)? = null
    var checkRuleListener: (() -> Unit)? = null
    private var pointStoreListener: ((PointWall) -> Unit)? = null

    /**
     * Read only in buildModels, and only when the matching list is non-empty, so the matching
     * setter must run before such a list is supplied or the build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dailyTitle: String
    private lateinit var readingTitle: String
    private lateinit var advancedTitle: String

    // Model required data
    private var sign: CheckInSign? = null
    private var _adsGroup: AdsGroup? = null
    private var dailyList: MutableList<MissionTask>? = null
    private var readList: MutableList<MissionTask>? = null
    private var onceList: MutableList<MissionTask>? = null
    private var pointWallList: MutableList<PointWall> = mutableListOf()

    /**
     * Index of today's entry in sign.days, recomputed on every build that has a sign; it is 0
     * before the first build and -1 when no day matches todayKey.
     */
    private var mCurrentPosition = 0
    /**
     * Changed only by markChecked, which sets it to the number of days whose state is "signed".
     */
    private var mCheckedDays = 0

    val checkedDays: Int
        get() = mCheckedDays


    override fun buildModels() {

        sign?.let { sign ->
            mCurrentPosition = sign.days.indexOfFirst { it.dayKey == sign.todayKey }

            checkInSign {
                id("sign")
                checkInSign(sign)
                currentPosition(mCurrentPosition)
                onSignDay {
                    signListener?.onCheckInDayClicked(it)
                }
                onWatchAd {
                    signListener?.onWatchAdClicked()
                }
                onRule {
                    checkRuleListener?.invoke()
                }
            }
        }


        // An ads group with no items adds no model at all, so its timer and click callbacks are
        // not bound.
        _adsGroup
            ?.takeIf { it.items.isNotEmpty() }
            ?.let { adsGroup ->
                adsGroup {
                    id("ads")

                    onAdClick { ad ->
                        adClickedListener?.invoke(ad)
                    }

                    onTimerFinish {
                        timerFinishedListener?.invoke()
                    }

                    adsGroup(adsGroup)

                    ads(adsGroup.items.mapIndexed { index, ad ->
                        AdItemModel_().apply {
                            // The index keeps IDs distinct when the same ad appears twice, e.g. ad
                            // 7 at positions 0 and 1 gives "missionAdItem7 0" and "missionAdItem7
                            // 1".
                            id("missionAdItem${ad.id} $index")
                            adItem(ad)
                        }
                    })
                }
            }

        // The index is unused; each row's ID comes from pointsAdsId alone.
        pointWallList
            .takeIf { it.isNotEmpty() }
            ?.forEachIndexed { _, pointWall ->
                pointWallItemModel {
                    id("MissionPointWallItemModel_ ${pointWall.pointsAdsId}")
                    pointWall(pointWall)
                    onClick {
                        pointStoreListener?.invoke(it)
                    }
                }
            }


        onceList?.takeIf { it.isNotEmpty() }?.let { onceList ->
            missionGroupModel {
                id("missionOnceGroup")
                title(advancedTitle)
                models(
                    onceList
                        .mapIndexed { index, mission ->
                            DailyTaskModel_()
                                .id("missionDaily${mission.id} $index")
                                .task(mission)
                                .first(index == 0)
                                .onClick {
                                    dailyListener?.invoke(it)
                                }
                        }
                )
            }
        }



        dailyList
            ?.takeIf { it.isNotEmpty() }
            ?.let { dailyList ->
                missionGroupModel {
                    id("missionDailyGroup")
                    title(dailyTitle)
                    models(
                        dailyList
                            .mapIndexed { index, mission ->
                                DailyTaskModel_()
                                    .id("missionDaily${mission.id} $index")
                                    .task(mission)
                                    .first(index == 0)
                                    .onClick {
                                        dailyListener?.invoke(it)
                                    }
                            }
                    )
                }
            }



        readList?.takeIf { it.isNotEmpty() }?.let { readList ->
            missionGroupModel {
                id("missionReadGroup")
                title(readingTitle)
                models(
                    readList
                        .mapIndexed { index, mission ->
                            DailyTaskModel_()
                                .id("missionDaily${mission.id} $index")
                                .task(mission)
                                .first(index == 0).onClick {
                                    dailyListener?.invoke(it)
                                }
                        }
                )
            }
        }

        // Added on every build, even when every other section is empty.
        toActiveCenter {
            id("active_center")

            onClick {
                toActiveCenterListener?.invoke()
            }
        }


    }

    fun setAdvancedTitle(title: String) {
        advancedTitle = title
    }

    fun setDailyTitle(title: String) {
        dailyTitle = title
    }

    fun setReadingTitle(title: String) {
        readingTitle = title
    }

    fun setOnDailyListener(dailyListener: (MissionTask) -> Unit) {
        this.dailyListener = dailyListener
    }

    fun setOnPointStoreListener(listener: (PointWall) -> Unit) {
        this.pointStoreListener = listener
    }

    fun setOnSignListener(signListener: SignListener) {
        this.signListener = signListener
    }

    fun setOnToActiveCenterListener(toActiveCenterListener: () -> Unit) {
        this.toActiveCenterListener = toActiveCenterListener
    }

    fun updateCheckStatus(checked: Boolean) {}

    fun setCheckIn(sign: CheckInSign) {
        this.sign = sign
        requestModelBuild()
    }

    fun markCheckInWatchAd() {
        sign?.also { sign ->
            val days = mutableListOf<CheckInDay>()
            days.addAll(sign.days)
            // Sets isAdWatched only on the day at mCurrentPosition; the state is left unchanged.
            days[mCurrentPosition] = days[mCurrentPosition].copy(isAdWatched = true)

            this.sign = sign.copy(days = days)
            requestModelBuild()
        }

    }

    fun markChecked() {
        sign?.also { sign ->
            val days = mutableListOf<CheckInDay>()
            days.addAll(sign.days)
            days[mCurrentPosition] = days[mCurrentPosition].copy(state = "signed")

            val update = sign.copy(days = days)
            this.sign = update

            // Counted over the whole updated list, e.g. with 3 signed days and today unsigned, the
            // count becomes 4.
            mCheckedDays = update.days.count { it.state == "signed" }
            requestModelBuild()
        }
    }

    fun refreshAdsGroup(adsGroup: AdsGroup) {
        this._adsGroup = adsGroup
        // Rebuilds only once a sign exists; before that, the group is stored and shown by the next
        // rebuild another setter triggers.
        if (sign != null) requestModelBuild()
    }

    fun setPointWall(pointWalls: List<PointWall>) {
        // Clears and refills the same list instance, so an empty input removes every point wall
        // row on the next build.
        pointWallList.clear()
        pointWallList.addAll(pointWalls)
        requestModelBuild()
    }

    fun setOnceList(onceList: List<MissionTask>) {
        // The copy lets markReady and markFinished replace entries without touching the caller's
        // list.
        this.onceList = onceList.toMutableList()
        requestModelBuild()
    }

    fun setDailyList(dailyList: List<MissionTask>) {
        this.dailyList = dailyList.toMutableList()
        requestModelBuild()
    }

    fun setReadList(readList: List<MissionTask>) {
        this.readList = readList.toMutableList()
        requestModelBuild()
    }

    fun markReady(taskId: Int) {
        // Negative IDs are ignored. Only the one-off and daily lists are searched here; the
        // reading list is not.
        if (taskId < 0) return
        var needRebuild = false
        onceList?.indexOfFirst { it.id == taskId }
            ?.also {
                if (it > -1) {
                    onceList!![it] = onceList!![it].copy(status = "receive")
                    needRebuild = true
                }
            }

        dailyList?.indexOfFirst { it.id == taskId }
            ?.also {
                if (it > -1) {
                    // Daily tasks also gain one unit of progress, e.g. progress 2 of 5 becomes 3
                    // with status "receive".
                    dailyList!![it] = dailyList!![it].copy(
                        status = "receive",
                        progress = dailyList!![it].progress + 1
                    ).apply {
                        // The flag is copied from the old entry onto the new copy so it carries
                        // over.
                        isHangInAir = dailyList!![it].isHangInAir
                    }
                    needRebuild = true
                }
            }

        // Rebuilds only when at least one list held the ID; an unknown ID leaves the screen as it
        // is.
        if (needRebuild) requestModelBuild()
    }

    fun markFinished(taskId: Int) {
        // Unlike markReady, this searches all three lists, and a task ID found in several lists is
        // updated in each.
        if (taskId < 0) return
        var needRebuild = false

        onceList?.indexOfFirst { it.id == taskId }
            ?.also {
                if (it > -1) {
                    onceList!![it] = onceList!![it].copy(status = "already_received")
                    needRebuild = true
                }
            }

        dailyList?.indexOfFirst { it.id == taskId }
            ?.also { i ->
                if (i > -1) {
                    val task = dailyList!![i]
                    // With total 5, progress 3 and isHangInAir true, 2 remain, so the status
                    // becomes "hang_in_the_air". At progress 5, or when the flag is false, the
                    // status becomes "already_received".
                    val willHangInAir =
                        task.total - task.progress > 0                      // 剩余进度大于0 才可以加入空中楼阁列表
                                && task.isHangInAir                                 // 检查是否已在空中楼阁列表

                    if (willHangInAir) {
                        dailyList!![i] = task.copy(
                            status = "hang_in_the_air"
                        ).apply {
                            // Keeps the flag on the copy, as markReady does.
                            isHangInAir = task.isHangInAir
                        }
                    } else {
                        dailyList!![i] = task.copy(status = "already_received")
                    }
                    needRebuild = true
                }
            }

        readList?.indexOfFirst { it.id == taskId }
            ?.also {
                if (it > -1) {
                    readList!![it] = readList!![it].copy(status = "already_received")
                    needRebuild = true
                }
            }

        if (needRebuild) requestModelBuild()
    }

}
