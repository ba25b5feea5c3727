/*
 * Keeps one splash act per user in the key-value cache as JSON, along with the time it was saved,
 * and reads both back as a pair. Popup acts are fetched from the network and handed to the core
 * store, observed from the local database as domain models, and inserted in the background. Save,
 * clear and get each build the splash key the same way, so the three must change together.
 */
package com.elritix.data

import com.tencent.mmkv.MMKV
import com.elritix.data.network.model.ActOperationModel
import com.elritix.domain.model.ActOperation
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import domain.PopupAct
import mapper.toDomain
import mapper.toDomainModel
import repository.ActRepository

class ActDataRepository(val coreStore: CoreStore) : ActRepository {

    /**
     * Copies every domain field into the network model so that the same Moshi adapter writes it
     * here and reads it back in getSplashActOperation.
     */
    override fun saveSplashAct(act: ActOperation) {
        val cache = coreStore.cache
        val model = ActOperationModel(
            act.id,
            act.title,
            act.desc,
            act.url,
            act.groupId,
            act.startTime,
            act.endTime,
            act.updateTime,
            act.popPosition,
            act.popType,
            act.popRelationId,
            act.image,
            act.cancelRect,
            act.confirmRect,
            act.type
        )
        val userId = coreStore.getUserId()
        val prefix = cache.keyPrefix()
        val key = "$prefix:act_splash:$userId"
        cache.putString(key, cache.client.moshi().adapter(ActOperationModel::class.java).toJson(model))
        // The time key puts the prefix in front of the full splash key, which already starts with
        // the prefix, so getSplashActOperation must rebuild it in the same "$prefix:$key:time"
        // form to find it.
        cache.saveLong(System.currentTimeMillis(), "$prefix:$key:time")
    }

    override fun clearSplashAct() {
        val cache = coreStore.cache
        val userId = coreStore.getUserId()
        val prefix = cache.keyPrefix()
        if (!cache.getString("$prefix:act_splash:$userId", "").isBlank()) {
            MMKV.defaultMMKV().remove("$prefix:act_splash:$userId")
        }
    }

    fun fetchPopupActs() =
        coreStore.network.api.getPopupList()
            .doOnSuccess { coreStore.savePopupActs(it) }
            .map { it.toDomainModel() }

    override fun rxPopupActs(readCount: Int): Flowable<List<ActOperation>> {
        @Suppress("UNCHECKED_CAST")
        return (coreStore.database.provider.db.bookmarkStore().observeBookmarks(readCount) as Flowable<List<entity.PopupAct>>)
            .map { acts -> acts.map { it.toDomainModel() } }
    }

    override fun subscribeToPopupActs(acts: PopupAct) {
        // The insert runs on the io scheduler and the subscription is not kept, so the caller gets
        // no completion or error.
        Completable.fromAction(PopupInsertAction(this, acts))
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun getSplashActOperation(): Pair<Long, ActOperation?> {
        val cache = coreStore.cache
        val key = "${cache.keyPrefix()}:act_splash:${coreStore.getUserId()}"
        val json = cache.getString(key, "")
        // With nothing stored the result is (0, null); a stored string that Moshi parses to null
        // gives the saved time with a null act.
        if (json.isBlank()) return 0L to null
        val model = cache.client.moshi().adapter(ActOperationModel::class.java).fromJson(json)
        return cache.getLong("${cache.keyPrefix()}:$key:time") to model?.toDomain()
    }
}
