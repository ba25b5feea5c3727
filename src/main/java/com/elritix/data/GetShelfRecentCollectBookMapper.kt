/*
 * Converts a RecentCollectModel from the network into the RecentCollect model through
 * DataMappers.toModel.
 */
package com.elritix.data

import com.elritix.data.network.model.RecentCollectModel
import mapper.DataMappers
import model.RecentCollect

internal object GetShelfRecentCollectBookMapper : (RecentCollectModel) -> RecentCollect {
    override fun invoke(it: RecentCollectModel): RecentCollect = DataMappers.toModel(it)
}
