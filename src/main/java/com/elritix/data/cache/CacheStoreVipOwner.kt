package com.elritix.data.cache

import com.elritix.data.network.model.UserVipOwnerModel

/** The VIP details stored under [key], null when none are. */
fun CacheStore.getUserVipOwner(key: String): UserVipOwnerModel? {
    val json = getString(key, "")
    if (json.isEmpty()) return null
    return client.moshi().adapter(UserVipOwnerModel::class.java).fromJson(json)
}
