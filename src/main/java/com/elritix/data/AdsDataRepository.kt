/*
 * Fetches the ad config from the member endpoint or the guest endpoint and records, per user, when
 * that fetch last succeeded.
 */
package com.elritix.data

class AdsDataRepository(
    val coreStore: CoreStore
) {

    fun fetchAdsConfig() = run {
        val network = coreStore.network
        val isLogin = coreStore.getUserId() > 0
        val api = network.api
        val adsConfig = if (isLogin) api.adsConfig(0) else api.guestAdsConfig()
        adsConfig
            .map { it.toDomainModel() }
            .doOnSuccess { saveAdsConfigUpdateTime(System.currentTimeMillis()) }
            .doOnError { saveAdsConfigUpdateTime(0L) }
    }

    fun saveAdsConfigUpdateTime(updateTime: Long) {
        val cache = coreStore.cache
        val userId = coreStore.getUserId()
        cache.saveLong(updateTime, "ads_config_update_time:$userId")
    }
}
