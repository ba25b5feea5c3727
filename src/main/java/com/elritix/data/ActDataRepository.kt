package com.elritix.data

import com.tencent.mmkv.MMKV
import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.ActOperationModelJsonAdapter
import com.elritix.domain.model.ActOperation
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import com.elritix.data.PopupActivityModel
import repository.ActRepository

/**
 * Splash and popup acts are stored per user, so every key below includes the current user id.
 */
class ActDataRepository(val coreStore: CoreStore) : ActRepository {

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
        // Example: prefix "p" and user 42 give the key "p:act_splash:42".
        val key = "$prefix:act_splash:$userId"
        cache.putString(key, ActOperationModelJsonAdapter(cache.storage.moshi()).toJson(model))
        // The save time goes under a key built from the full splash key, so each user's time is
        // kept apart from their act.
        cache.saveLong(System.currentTimeMillis(), "$prefix:$key:time")
    }

    override fun clearSplashAct() {
        val cache = coreStore.cache
        val userId = coreStore.getUserId()
        val prefix = cache.keyPrefix()
        // Nothing is removed when no splash act is stored for this user. The delete goes straight
        // to the default MMKV instance.
        if (!cache.getString("$prefix:act_splash:$userId", "").isBlank()) {
            MMKV.defaultMMKV().remove("$prefix:act_splash:$userId")
        }
    }

    fun fetchPopupActs() =
        coreStore.network.api.popupActs()
            .doOnSuccess { coreStore.savePopupActs(it) }
            .map { it.toDomainModel() }

    override fun rxPopupActs(readCount: Int): Flowable<List<ActOperation>> {
        return coreStore.database.appDatabase.db.actDao().rxPopupActs(readCount)
            .map { acts -> acts.map { it.toDomainModel() } }
    }

    override fun subscribeToPopupActs(acts: PopupActivityModel) {
        // Runs on the IO scheduler and is not awaited, so this method returns before the action
        // finishes.
        Completable.fromAction(PopupActsAction(this, acts))
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
