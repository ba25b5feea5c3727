/*
 * Reads the cached VIP record under a key built from the cached user id, for example
 * "vip_detail_info:user:42". It returns null when no record is found.
 */
package com.elritix.data

import com.elritix.data.cache.getUserVipOwner
import model.VipInfo
import mapper.toUserVipOwner

internal class CoreStoreVipInfoProvider(private val store: CoreStore) : Function0<VipInfo?> {

    override fun invoke(): VipInfo? {
        return store.cache.getUserVipOwner("vip_detail_info:user:${store.cachedUserId}")?.toUserVipOwner()
    }
}
