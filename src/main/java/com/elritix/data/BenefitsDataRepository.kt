package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.ActivityContext
import app.bookstore.model.ActivityEvent
import app.bookstore.model.CheckInSign
import app.bookstore.model.Missions
import com.elritix.data.network.request.WelfareReceiveModel
import com.elritix.domain.model.DialogRecommend
import com.elritix.common.network.model.MessageModel
import com.elritix.data.network.model.PointWallListModel
import com.elritix.data.network.model.ReaderWelfareCenterModel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import mapper.toDomain

/**
 * Rewards and benefits: the reader's reward switch and the point wall.
 */
class BenefitsDataRepository(val store: CoreStore) : repository.BenefitsRepository {

    /** The system switches, of which the reader's ad-reward switch. */
    fun fetchReaderRewardSwitch(): Single<ReaderWelfareCenterModel> =
        store.network.api.getSystemSwitch().resolveError()

    fun getPointWallList(): Single<PointWallListModel> =
        store.network.api.getPointWallList().resolveError().subscribeOn(Schedulers.io())

    /** The operations (banners) running at a page position; the library's banner is position 18. */
    override fun getActOperation(position: Int): Single<ActivityContext> =
        store.network.api.getPopupAds(position).resolveError()
            .map { model -> ActivityContext(model.operations.map { it.toDomain() }) }

    /** The rewards page's task groups (subscribed on io by the page's zip, with the calendar). */
    fun getMissions(): Single<Missions> =
        store.network.api.getDailyWelfare().resolveError().map { it.toMissions() }

    /** The 7-day check-in calendar (subscribed on io by the rewards page's zip). */
    fun getCheckInInfo(): Single<CheckInSign> =
        store.network.api.getContinuedSignList().resolveError().map { it.toSign() }

    /**
     * Checks in today (section: the reader's section, 0 for none); the answer recommends books. The
     * reward lands in the balance, which is refreshed then.
     */
    fun checkIn(section: Int?): Single<DialogRecommend> =
        store.network.api.getContinuedSignDialog(section ?: 0, 0).resolveError().subscribeOn(Schedulers.io())
            .doOnSuccess(ADWelfareCheckInOnSuccess(UserDataRepository(store)))
            .map(ADWelfareCheckInMapper)

    fun receiveReward(id: Int): Single<Int> =
        store.network.api.receiveWelfare(WelfareReceiveModel(id)).resolveError().subscribeOn(Schedulers.io()).map { id }

    fun receiveSpecialReward(id: Int): Single<Int> =
        store.network.api.receiveWelfareReuse(WelfareReceiveModel(id)).resolveError().subscribeOn(Schedulers.io()).map { id }

    fun finishMission(id: Int): Single<Int> =
        store.network.api.finishTask(id).resolveError().subscribeOn(Schedulers.io()).map { id }

    /** A page of the activity center's events from the cursor [nextId] ("" = first page). */
    fun getActivityList(nextId: String): Single<Pair<List<ActivityEvent>, String>> =
        store.network.api.getChargeTaskList(nextId, 20).resolveError().subscribeOn(Schedulers.io())
            .map { page -> Pair(page.list.map { it.toDomain() }, page.nextId) }
    /** Finishes every daily mission whose goal is reached, which pays out its reward. */
    fun finishBenefits(): Single<List<MessageModel>> =
        store.network.api.getDailyWelfare().resolveError()
            .flattenAsObservable { model -> model.missions.filter { it.status == 1 } }
            .concatMapSingle { store.network.api.finishTask(it.id).resolveError() }
            .toList()
}
