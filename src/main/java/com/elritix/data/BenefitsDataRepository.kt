package com.elritix.data

import androidx.activity.resolveError
import com.elritix.data.network.model.PointWallListModel
import com.elritix.data.network.model.ReaderWelfareCenterModel
import io.reactivex.Single

/**
 * Rewards and benefits: the reader's reward switch and the point wall.
 */
class BenefitsDataRepository(val store: CoreStore) {

    /** The system switches, of which the reader's ad-reward switch. */
    fun fetchReaderRewardSwitch(): Single<ReaderWelfareCenterModel> =
        store.network.api.getSystemSwitch().resolveError()

    fun getPointWallList(): Single<PointWallListModel> =
        store.network.api.getPointWallList().resolveError()
}
