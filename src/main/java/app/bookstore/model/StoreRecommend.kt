/*
 * Models one store recommendation block: its books, topics, banners, categories, channels, tags,
 * navigations and rank titles, plus display settings; the companion copies a block with a new book
 * list.
 */
package app.bookstore.model

import com.elritix.domain.model.State

/**
 * Every constructor parameter is required and non-null.
 */
data class StoreRecommend(
    val name: String,
    val subtitle: String,
    val books: List<Book>,
    val topics: List<Topic>,
    val type: Int,
    val limitTime: Long,
    val posId: Int,
    val banners: List<Banner>,
    val category: List<StoreCategory>,
    val categoryNew: List<StoreCategoryNew>,
    val actionName: String,
    val action: String,
    val discountTime: Long,
    val nextId: Int,
    val channels: List<Channel>,
    val topTags: List<TopTag>,
    val navigations: List<Navigation>,
    val showType: String,
    val showNum: Int,
    val totalNum: Int,
    val posName: String,
    val rankTitleList: List<RankTitle>
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, and every
     * instance starts as State.LOADING for good.
     */
    val state = State.LOADING

    companion object {
        /**
         * Passes each constructor field of it through unchanged except books, so the result
         * matches it apart from the book list.
         */
        fun copyWithBooks(it: StoreRecommend, books: List<Book>): StoreRecommend {
            return StoreRecommend(
                name = it.name,
                subtitle = it.subtitle,
                books = books,
                topics = it.topics,
                banners = it.banners,
                type = it.type,
                limitTime = it.limitTime,
                posId = it.posId,
                category = it.category,
                categoryNew = it.categoryNew,
                actionName = it.actionName,
                action = it.action,
                discountTime = it.discountTime,
                nextId = it.nextId,
                channels = it.channels,
                topTags = it.topTags,
                navigations = it.navigations,
                showType = it.showType,
                showNum = it.showNum,
                totalNum = it.totalNum,
                posName = it.posName,
                rankTitleList = it.rankTitleList
            )
        }
    }
}
