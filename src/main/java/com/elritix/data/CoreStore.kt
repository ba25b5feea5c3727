package com.elritix.data

import android.content.Context
import app.framework.common.ui.bookdetail.BookDetailLambdaAdapter
import com.elritix.common.network.NetworkConfig
import com.elritix.common.transform.ExceptionTransform
import com.elritix.common.transform.RxEventBus
import com.elritix.data.cache.CacheClient
import com.elritix.data.cache.CacheStore
import com.elritix.data.database.DatabaseProvider
import com.elritix.data.database.LocalDataSource
import com.elritix.data.network.RemoteDataSource
import com.elritix.data.transform.BalanceRefreshTransformer
import com.elritix.data.transform.PointsRefreshTransformer
import app.bookstore.model.User
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Holds the cache, database and network for the session. Subscriptions opened in init are kept in
 * disposables.
 */
class CoreStore(context: Context, networkConfig: NetworkConfig) {

    var cachedUserId: Int = 0
    var user: User? = null
    var token: String? = null

    val cache = CacheClient(context).let(::CacheStore)
    val database = DatabaseProvider(context).let(::LocalDataSource)
    val network = RemoteDataSource(networkConfig)
    val disposables = CompositeDisposable()

    var syncing: Boolean = false

    /**
     * Clears the user state held in memory, the network token and the stored user table. The DAO
     * call runs on the caller's thread.
     */
    fun reset() {
        cachedUserId = 0
        user = null
        token = null
        network.setToken("")
        database.provider.db.userDao().clear()
        syncing = false
    }

    /**
     * Returns 0 when no user is loaded, and queries keyed by user id then use 0.
     */
    fun getUserId(): Int = user?.id ?: 0

    fun userFlow(): FlowableMap<*, *> {
        val source = database.provider.db.userDao().listenUser()
        val function = BookDetailLambdaAdapter(20, `CoreStore$listenUserFlow$1`.INSTANCE)
        return FlowableMap(source, function)
    }

    /**
     * Posts the balance refresh event only when a user is loaded; otherwise it does nothing.
     */
    fun cancelBalanceRefresh() {
        if (user != null) {
            RxEventBus.post("refresh_balance")
        }
    }

    /**
     * This runs after the property initializers above, so database and disposables already exist
     * here.
     */
    init {
        PublishSubject.create<Any>()
        val tokenFlow = database.provider.db.userDao().listenToken()
        val tokenListener = RxCallbackAdapter(5, `CoreStore$listenUpToken$disposable$1`(this))
        val emptyAction = Functions.d
        val tokenStream = io.reactivex.internal.operators.flowable.e_2(tokenFlow, tokenListener, emptyAction)
        val tokenDisposable = io.reactivex.internal.operators.flowable.p_2(tokenStream).subscribe()
        // Both subscriptions go into disposables, so disposing that container stops the token and
        // expiry listeners.
        disposables.addAll(ExceptionTransform.listen(`CoreStore$listenUpToken$expired$1`(this)), tokenDisposable)

        val balanceFlow = RxEventBus.observe("refresh_balance", `CoreStore$listenUpBalanceRefresh$subscribe$1`(this))
        val balanceFilter = RxOperatorAdapter(9, `CoreStore$listenUpBalanceRefresh$subscribe$2`.INSTANCE)
        val balanceStream = io.reactivex.internal.operators.flowable.j_2(balanceFlow, balanceFilter)
        val unit = TimeUnit.SECONDS
        // Refresh events are debounced, so a burst of posts leads to a single balance refresh.
        disposables.add(balanceStream.debounce(unit).compose(BalanceRefreshTransformer(this)).subscribe())

        val vipInfoFlow = RxEventBus.observe("user_detail_vip_info", `CoreStore$listenVipInfo$vipInfo$1`(this))
        val vipInfoListener = RxOperatorAdapter(2, `CoreStore$listenVipInfo$vipInfo$2`(this))
        disposables.add(
            io.reactivex.internal.operators.flowable.e_2(vipInfoFlow, vipInfoListener, emptyAction).subscribe()
        )

        val pointsFlow = RxEventBus.observe("refresh_points", `CoreStore$listenUpPointsRefresh$subscribe$1`(this))
        val pointsFilter = RxStreamAdapter(10, `CoreStore$listenUpPointsRefresh$subscribe$2`.INSTANCE)
        // Points refresh is debounced in the same way as balance refresh.
        disposables.add(
            io.reactivex.internal.operators.flowable.j_2(pointsFlow, pointsFilter).debounce(unit)
                .compose(PointsRefreshTransformer(this)).subscribe()
        )
    }
}
