package group.deny.common

import com.elritix.data.CoreStore
import com.elritix.data.cache.CacheStore

/** The in-app update check's name for the store's key-value cache. */
internal val CoreStore.keyValueCache: CacheStore get() = cache
