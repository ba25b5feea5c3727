/*
 * Sets the store's syncing flag to true only when the user is a VIP and the vip tag is not blank.
 */
package com.elritix.data

import model.VipInfo

internal class CoreStoreVipInfoListener(private val store: CoreStore) : Function1<VipInfo, Unit> {
    override fun invoke(userVipOwner: VipInfo) {
        userVipOwner.toString()
        val vipFlag = userVipOwner.isVip
        store.syncing = vipFlag && userVipOwner.vipTag.isNotBlank()
    }
}
