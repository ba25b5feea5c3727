/*
 * Builds a ShareTokenInfo entity from a ShareTokenInfoModel by passing only its token to the
 * constructor.
 */
package com.elritix.data

import com.elritix.data.network.model.ShareTokenInfoModel
import entities.ShareTokenInfo

internal object SystemDataRepositoryGetShareTokenInfoFunction :
    Function1<ShareTokenInfoModel, ShareTokenInfo> {
    override fun invoke(it: ShareTokenInfoModel): ShareTokenInfo {
        return ShareTokenInfo(it.token)
    }
}
