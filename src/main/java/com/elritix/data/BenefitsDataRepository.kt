package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.ActivityContext
import com.elritix.common.network.model.MessageModel
import com.elritix.data.network.model.PointWallListModel
import com.elritix.data.network.model.ReaderWelfareCenterModel
import io.reactivex.Single
import mapper.toDomain

/**
 * Rewards and benefits: the reader's reward switch and the point wall.
 */
class BenefitsDataRepository(val store: CoreStore) {

    /** The system switches, of which the reader's ad-reward switch. */
    fun fetchReaderRewardSwitch(): Single<ReaderWelfareCenterModel> =
        store.network.api.getSystemSwitch().resolveError()

    fun getPointWallList(): Single<PointWallListModel> =
        store.network.api.getPointWallList().resolveError()

    /** The operations (banners) running at a page position; the library's banner is position 18. */
    fun getActOperation(position: Int): Single<ActivityContext> =
        store.network.api.getPopupAds(position).resolveError()
            .map { model -> ActivityContext(model.operations.map { it.toDomain() }) }

    /** Finishes every daily mission whose goal is reached, which pays out its reward. */
    fun finishBenefits(): Single<List<MessageModel>> =
        store.network.api.getDailyWelfare().resolveError()
            .flattenAsObservable { model -> model.missions.filter { it.status == 1 } }
            .concatMapSingle { store.network.api.finishTask(it.id).resolveError() }
            .toList()
}
