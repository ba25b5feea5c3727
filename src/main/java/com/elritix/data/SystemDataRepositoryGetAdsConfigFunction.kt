/*
 * Builds the ads configuration from a Moshi JSON copy kept in the repository cache, and may start
 * a background network fetch that rewrites that copy and calls RxStore.invalidate with the
 * constructor's key. The result always reflects the cache as read at the start of the call, so a
 * refresh only shows on a later call.
 */
package com.elritix.data

import com.elritix.common.transform.RxStore
import com.elritix.data.network.model.AdsConfigModel
import com.elritix.data.network.model.AdsConfigModelJsonAdapter
import entities.AdConfigItem
import app.bookstore.model.AdsConfig

internal class SystemDataRepositoryGetAdsConfigFunction(
    private val repo: SystemPreferencesSource,
    private val key: String
) : Function0<AdsConfig> {
    override fun invoke(): AdsConfig {
        val cache = repo.dataSources.cache
        val (cacheTime, adsConfigModel) = cache.getString("config.ads", "")
            .let {
                // A blank entry gives time 0 and a default model, so the refresh below runs; a
                // null parse also yields a default model.
                if (it.isNullOrBlank()) {
                    0L to AdsConfigModel()
                } else {
                    cache.getLong("config.ads:time") to (AdsConfigModelJsonAdapter(cache.provider.moshi())
                        .fromJson(it) ?: AdsConfigModel())
                }
            }
        // Refresh the cached config in the background when it is stale or empty
        if (cacheTime + repo.sessionTimeout < System.currentTimeMillis() || adsConfigModel.updateTime == 0L) {
            // Both subscribe handlers are empty, so a failed request leaves the cache unchanged
            // and raises nothing.
            repo.dataSources.network.api.getAdsConfig()
                .doOnSuccess { model ->
                    cache.putString(
                        "config.ads",
                        AdsConfigModelJsonAdapter(cache.provider.moshi()).toJson(model)
                    )
                    cache.putLong(System.currentTimeMillis(), "config.ads:time")
                    RxStore.invalidate(key)
                }.subscribe({ }, { })
        }

        // Status 1 maps to enabled and any other status to disabled; unit ids are trimmed.
        return AdsConfig(adsConfigModel.updateTime, adsConfigModel.ads.map {
            AdConfigItem(it.id, it.status == 1, it.type, it.unitId.trim(), it.priority)
        })
    }
}
