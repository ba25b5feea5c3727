/*
 * Predicate on a sync pair's count that accepts values up to and including 100, so 101 is
 * rejected.
 */
package com.elritix.data

import com.elritix.data.network.request.RequestBookShelfListModel

internal object PushResponseFilter : (Pair<Int, List<RequestBookShelfListModel>>) -> Boolean {
    override fun invoke(it: Pair<Int, List<RequestBookShelfListModel>>): Boolean = it.first <= 100
}
