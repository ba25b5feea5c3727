package group.deny.ad.core.database

import com.elritix.common.transform.RxStore
import io.reactivex.Flowable

/**
 * The cached ad slots; the flow re-reads them each time the "ads" key is invalidated.
 */
class AdConfigStore(val databaseProvider: AdDatabaseProvider) {

    @Suppress("UNCHECKED_CAST")
    fun allFlow(userId: () -> Int): Flowable<List<AdConfigEntity>> =
        RxStore.createFlowable("ads") { databaseProvider.database.adConfigDao().queryByUser(userId()) }
            as Flowable<List<AdConfigEntity>>
}
