/*
 * Reactive item queries returning FlowableFlatMapMaybe streams: a list by id, one item by id, and
 * a lower-to-upper range.
 */
package app.book

import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface ItemQueries {
    fun observeItemList(id: Int): FlowableFlatMapMaybe<*, *>

    fun observeItem(id: Int): FlowableFlatMapMaybe<*, *>

    fun observeItemRange(
        lower: Int,
        upper: Int,
    ): FlowableFlatMapMaybe<*, *>
}
