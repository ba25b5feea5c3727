/*
 * Returns the user-center motion menu, preferring a fresh cached copy and otherwise fetching it
 * from the API. The cache holds the menu as JSON plus a save time. A successful fetch is saved
 * back to the cache, and a failed fetch falls back to the cached list when one was parsed.
 */
package com.elritix.data

import androidx.activity.isValidTimeMillis
import androidx.activity.resolveError
import com.squareup.moshi.Types
import com.elritix.data.network.model.MotionMenuModel
import domain.UserCenterMotionMenu
import io.reactivex.Single
import mapper.map
import java.io.IOException
import java.util.concurrent.Callable

class UserCenterMotionMenuCall(
    val repository: UserDataRepository
) : Callable<Single<List<UserCenterMotionMenu>>> {
    val cacheEnabled = true
    val useLongCache = true

    @Throws(IOException::class)
    override fun call(): Single<List<UserCenterMotionMenu>> {
        val cache = repository.dataSource.cache
        val json = cache.getString("motion_menu", "")
        // A blank entry means no menu has been cached yet.
        val localData: Pair<Long, List<MotionMenuModel>?> = if (json.isBlank()) {
            Pair(0L, null)
        } else {
            val type = Types.newParameterizedType(List::class.java, MotionMenuModel::class.java)
            // The JSON is decoded with the cache's Moshi instance as a parameterized
            // List<MotionMenuModel>, since a plain List class would lose the element type.
            val list = cache.dependencies.moshi().adapter<List<MotionMenuModel>>(type).fromJson(json)
            // The save time is read only when menu JSON exists. Otherwise the time stays 0.
            Pair(cache.getLong("motion_menu_time"), list)
        }
        val localTime = localData.first
        val localList = localData.second

        // The freshness window is 0 when cacheEnabled is set. Otherwise it is the repository's
        // long or short timeout, depending on useLongCache.
        val timeout = if (cacheEnabled) 0L else if (useLongCache)
            repository.cacheTimeoutMillis
        else
            repository.cacheTimeoutMillisShort

        // The cache is served only with a valid save time, a parsed list, and a save time within
        // the window. Example: saved at 1000 with a timeout of 500, it is used at 1400 but
        // refetched at 1600.
        if (localTime.isValidTimeMillis() && localTime + timeout >= System.currentTimeMillis() && localList != null)
            return Single.just(localList.map { it.map() })

        // Falls back to the cached menu when the request fails.
        return repository.dataSource.network.api.getMotionMenu()
            .resolveError()
            .doOnSuccess { repository.dataSource.cache.saveMotionMenu(ArrayList(it)) }
            .map { list -> list.map { it.map() } }
            .onErrorResumeNext { error: Throwable ->
                if (cacheEnabled && localList != null)
                    // The fallback ignores freshness, so an expired cached list is still returned
                    // when the request fails.
                    Single.just(localList.map { it.map() })
                else
                    Single.error(error)
            }
    }
}
