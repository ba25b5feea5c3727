/*
 * The contract covering config update time, page-view logging and ad rewards.
 */
package group.deny.ad.core

import io.reactivex.internal.operators.single.SingleMap

interface AdsRepository {
    fun getAdConfigUpdateTime(): Long

    fun logPageView(page: String)

    fun getRewardByAd(rewardId: Int, type: Int): SingleMap<*, *>
}
