package com.elritix.data

import androidx.activity.resolveError
import com.elritix.data.network.model.DailyRewardsModel
import com.elritix.data.network.model.VipDailyRewardsModel
import io.reactivex.Single

/**
 * The VIP member's daily rewards.
 */
class VipDataRepository(val store: CoreStore) {

    /** Picks today's VIP reward (v2): its type, amount and description. */
    fun getVipDailyRewards(): Single<VipDailyRewardsModel> =
        store.network.api.pickDailyPremiumV2().resolveError()

    /** Picks today's VIP reward (v1): its title and description. */
    fun getDailyRewards(): Single<DailyRewardsModel> =
        store.network.api.pickDailyPremium().resolveError()
}
