/*
 * Converts a list of SelectedModel network models into BoutiqueItems with toBoutiqueItem, one per
 * element, in order.
 */
package com.elritix.data

import model.BoutiqueItem
import com.elritix.data.network.model.SelectedModel
import mapper.toBoutiqueItem

internal object BoutiqueGetBoutiqueListMapper : Function1<List<SelectedModel>, List<BoutiqueItem>> {

    override fun invoke(list: List<SelectedModel>): List<BoutiqueItem> {
        return list.map { it.toBoutiqueItem() }
    }
}
