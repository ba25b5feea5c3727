/*
 * Keeps a sync pair only when its count is 100 or less; 100 passes and 101 is dropped.
 */
package com.elritix.data

import com.elritix.data.network.request.RequestBookShelfListModel

internal object PushMigrationFilter : (Pair<Int, List<RequestBookShelfListModel>>) -> Boolean {
    override fun invoke(it: Pair<Int, List<RequestBookShelfListModel>>): Boolean = it.first <= 100
}
