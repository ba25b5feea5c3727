/*
 * Holds the app's shared state: the current user, the token, and the cache, database and network
 * sources that the repositories reach through it. On construction it subscribes to stored flags,
 * token expiry and RxStore refresh streams, and keeps every subscription in disposables. getUserId
 * comes from user, not from cachedUserId, so the two can differ until reset clears both.
 */
package com.elritix.data

import android.content.Context
import com.elritix.common.network.NetworkConfig
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.transform.ExceptionTransform
import com.elritix.common.transform.RxStore
import com.elritix.data.searchcache.CacheClient
import com.elritix.data.cache.CacheStore
import com.elritix.data.database.DatabaseProvider
import com.elritix.data.database.LocalDataSource
import com.elritix.data.network.RemoteDataSource
import com.elritix.data.network.model.PopupActListModel
import com.elritix.data.transform.FlowableRefreshBalanceTransformer
import com.elritix.data.transform.RefreshPointsTransformer
import app.bookstore.model.User
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.subjects.PublishSubject
import mapper.toPopupEntity
import java.util.concurrent.TimeUnit

class CoreStore(context: Context, networkConfig: NetworkClientBuilder) {

    var cachedUserId: Int = 0
    var user: User? = null
    var token: String? = null

    /**
     * A CacheClient is built from the context and wrapped in CacheStore through the constructor
     * reference.
     */
    val cache = CacheClient(context).let(::CacheStore)
    val database = DatabaseProvider(context).let(::LocalDataSource)
    val network = RemoteDataSource(networkConfig)
    val disposables = CompositeDisposable()

    var syncing: Boolean = false

    /**
     * Clears the user state held in memory, the network token and the stored user table. The DAO
     * call runs on the caller's thread, under the lock that the token watch takes for each answer.
     */
    fun reset() = synchronized(this) {
        cachedUserId = 0
        user = null
        token = null
        network.setToken("")
        NetworkConfig.userId = "0"
        database.provider.db.stateDao().clearState()
        syncing = false
    }

    /**
     * With no user set, the id is 0, and user-scoped queries then use 0.
     */
    fun getUserId(): Int = user?.id ?: 0

    fun userFlow(): FlowableMap<*, *> {
        @Suppress("UNCHECKED_CAST")
        val source = database.provider.db.stateDao().observeCount() as Flowable<Any?>
        // Each stored emission is cast to entity.User before it is mapped.
        return FlowableMap(source) { CoreStoreUserFlowMapper(it as entity.User) }
    }

    /** Replaces the stored popup campaigns with the fetched ones. */
    fun savePopupActs(model: PopupActListModel) {
        val popups = database.provider.db.bookmarkStore()
        // The old campaigns are cleared first, so only the fetched list remains. The clear and the
        // save are separate calls with no transaction here.
        popups.clearBookmarks()
        popups.saveBookmarks(ArrayList(model.list.map { it.toPopupEntity() }))
    }

    fun cancelBalanceRefresh() {
        // The refresh is invalidated only while a user is set.
        if (user != null) {
            RxStore.invalidate("refresh_balance")
        }
    }

    /**
     * Kotlin runs initializers in textual order, so this block runs after database and disposables
     * exist, which its subscriptions need.
     */
    init {
        PublishSubject.create<Any>()
        @Suppress("UNCHECKED_CAST")
        val tokenFlow = database.provider.db.stateDao().observeFlags() as Flowable<Any?>
        val tokenListener = CoreStoreTokenListener(this)
        val tokenStream = tokenFlow.doOnNext { tokenListener(it as entity.User) }
        val tokenDisposable = tokenStream.subscribe()
        // The expiry callback registration and the token subscription are both held in
        // disposables, so they can be disposed together.
        disposables.addAll(ExceptionTransform.registerExpiredCallback(CoreStoreTokenExpiredListener(this)), tokenDisposable)

        val balanceFlow = RxStore.createFlowable("refresh_balance", CoreStoreBalanceRefreshCondition(this))
        val balanceStream = balanceFlow.filter { CoreStoreBalanceRefreshFilter(it as Boolean) }
        val unit = TimeUnit.SECONDS
        // The filter runs before debounce, which keeps only the last trigger in each quiet second.
        // For example, three triggers 200 ms apart lead to one balance refresh about 1 s after the
        // last one.
        disposables.add(balanceStream.debounce(1, unit).compose(FlowableRefreshBalanceTransformer(this)).subscribe())

        val vipInfoFlow = RxStore.createFlowable("user_detail_vip_info", CoreStoreVipInfoProvider(this))
        val vipInfoListener = CoreStoreVipInfoListener(this)
        disposables.add(
            vipInfoFlow.doOnNext { vipInfoListener(it as model.VipInfo) }.subscribe()
        )

        // Points refresh follows the same filter, one-second debounce and transformer pattern as
        // the balance refresh.
        val pointsFlow = RxStore.createFlowable("refresh_points", CoreStorePointsRefreshCondition(this))
        disposables.add(
            pointsFlow.filter { CoreStorePointsRefreshFilter(it as Boolean) }.debounce(1, unit)
                .compose(RefreshPointsTransformer(this)).subscribe()
        )
    }
}
