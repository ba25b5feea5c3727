/*
 * Copies the VIP flag and its tag into the reader's VipInfo.
 */
package mapper

import com.elritix.data.network.model.UserVipOwnerModel
import model.VipInfo

fun UserVipOwnerModel.toUserVipOwner(): VipInfo = VipInfo(isVip, vipTag)
