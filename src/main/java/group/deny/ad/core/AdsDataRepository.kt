/*
 * Serves ad configuration and reward data by combining AdApi network calls, a per-user config
 * table in the local database and a per-user update timestamp in MMKV. fetchAdsConfig downloads
 * and maps configs, then replaces the user's stored rows while keeping each page's last show time.
 * logPageView stamps show times on those rows. Every table write is followed by RxStore.invalidate
 * with the shared ads key. Keys and rows are scoped by the user id read from AdsDependencies at
 * call time.
 */
package group.deny.ad.core

import cc.AdApi
import com.tencent.mmkv.MMKV
import com.elritix.common.transform.RxStore
import com.elritix.common.transform.SingleErrorResolver
import dc.AdConfig
import dc.AdConfigsResult
import dc.AdReward
import group.deny.ad.core.database.AdConfigEntity
import group.deny.ad.core.network.AdRewardModel
import com.elritix.data.network.model.AdsConfigsModel
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess

class AdsDataRepository(
    val dependencies: AdsDependencies,
) : AdsRepository {

    /**
     * Stamps the current time as the last show time on this user's rows for the page, then signals
     * the shared ads key.
     */
    override fun logPageView(page: String) {
        val userId = dependencies.getUserId()
        dependencies.adConfigStore.databaseProvider.database.adConfigDao()
            .updateShowTime(userId, System.currentTimeMillis(), page)
        RxStore.invalidate(AD_INVALIDATION_KEY)
    }

    override fun getAdConfigUpdateTime(): Long {
        // For user 42 the key is "ads_config_update_time:42". MMKV returns 0 when the key was
        // never written.
        val key = "$KEY_STORE_CONFIG_UPDATE_TIME:${dependencies.getUserId()}"
        return MMKV.defaultMMKV().decodeLong(key)
    }

    fun fetchAdsConfig(): SingleDoOnError<AdConfigsResult> {
        val adApi = dependencies.networkService.adService as AdApi
        // A null user id reads as 0 here, so guests use the generic config call.
        val source = if (dependencies.getUserId() > 0) {
            adApi.userConfig(0)
        } else {
            adApi.config()
        }
        val mapped = SingleMap<AdsConfigsModel, AdConfigsResult>(source) { it.toAdConfigsResult() }
        // Runs before the result reaches subscribers, so the table and timestamp are updated
        // first.
        val saved = SingleDoOnSuccess<AdConfigsResult>(mapped) { result ->
            saveAdConfigUpdateTime(System.currentTimeMillis())
            val store = dependencies.adConfigStore
            val userId = dependencies.getUserId()
            val databaseProvider = store.databaseProvider
            val cached = databaseProvider.database.adConfigDao().queryByUser(userId)
            val entities = result.configs.values.toList().map { config ->
                AdConfigEntity(
                    config.id, userId, config.type, config.page, config.title, config.description,
                    config.imageUrl, config.actionUrl, config.platform, 0L, config.interval,
                    config.showLimit, config.priority, config.startTime, config.endTime,
                    config.unitId, config.extra
                )
            }
            // Keep the last show time of pages that were already stored.
            for (entity in entities) {
                // Rows are matched by page, not id. If two cached rows share a page, the first
                // one's time is kept.
                val stored = cached.firstOrNull { it.page == entity.page }
                if (stored != null) {
                    entity.lastShowTime = stored.lastShowTime
                }
            }
            val database = databaseProvider.database
            // Delete then insert replaces the whole set, so configs missing from the response are
            // dropped.
            database.adConfigDao().deleteByUser(userId)
            database.adConfigDao().insertAll(entities)
            RxStore.invalidate(AD_INVALIDATION_KEY)
        }
        return SingleDoOnError<AdConfigsResult>(saved) {
            val store = dependencies.adConfigStore
            val userId = dependencies.getUserId()
            val list = store.databaseProvider.database.adConfigDao().queryByUser(userId)
            // On a network error, cached rows are cleared only when the first one's showLimit is
            // zero or below. The error still reaches the subscriber.
            if (list.isNotEmpty() && list[0].showLimit <= 0) {
                store.databaseProvider.database.adConfigDao().deleteByUser(userId)
                RxStore.invalidate(AD_INVALIDATION_KEY)
            }
        }
    }

    /**
     * The user id is passed as a lambda, so the store reads it on demand rather than once here.
     */
    fun getAllConfigFlow(): FlowableMap<List<AdConfigEntity>, List<AdConfig>> {
        val flow = dependencies.adConfigStore
            .allFlow { dependencies.getUserId() }
        return FlowableMap<List<AdConfigEntity>, List<AdConfig>>(flow) { list -> list.map { it.toAdConfig() } }
    }

    override fun getRewardByAd(rewardId: Int, type: Int): SingleMap<AdRewardModel, AdReward> {
        val source = (dependencies.networkService.adService as AdApi)
            .getRewardResult(rewardId, type)
        // Fires on any successful response, even if its success field is false.
        val notified = SingleDoOnSuccess<AdRewardModel>(source) {
            dependencies.rewardCallback?.invoke()
        }
        // The callback sits upstream of SingleErrorResolver, so it runs only on a successful
        // result.
        return SingleMap<AdRewardModel, AdReward>(notified.compose(SingleErrorResolver())) {
            AdReward(
                it.rewardName,
                it.rewardValue,
                it.rewardType,
                it.rewardDesc,
                it.success,
                it.message
            )
        }
    }


    /**
     * Uses the same key format as getAdConfigUpdateTime, so reads see this value for the same
     * user.
     */
    fun saveAdConfigUpdateTime(time: Long) {
        val key = "$KEY_STORE_CONFIG_UPDATE_TIME:${dependencies.getUserId()}"
        MMKV.defaultMMKV().encode(key, time)
    }

    companion object {
        private const val KEY_STORE_CONFIG_UPDATE_TIME = "ads_config_update_time"
        private const val AD_INVALIDATION_KEY = "ads"
    }
}
