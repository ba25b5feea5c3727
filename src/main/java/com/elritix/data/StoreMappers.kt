/*
 * Converts one store section from the network model into the domain StoreRecommend, copying the
 * scalar fields as they are and mapping each nested list into its domain item type.
 */
package com.elritix.data

import app.bookstore.model.Banner
import app.bookstore.model.Channel
import app.bookstore.model.Navigation
import app.bookstore.model.RankTitle
import app.bookstore.model.StoreCategory
import app.bookstore.model.StoreCategoryNew
import app.bookstore.model.StoreRecommend
import app.bookstore.model.TopTag
import app.bookstore.model.Topic
import com.elritix.data.network.model.StoreRecommendModel

/**
 * Each list is mapped item for item, so order and length carry over and an empty list stays empty;
 * the store repository also runs this on sections read back from its JSON cache.
 */
internal fun StoreRecommendModel.toStoreRecommend() = StoreRecommend(
    name = name,
    subtitle = subtitle,
    books = books.map { it.toBook() },
    topics = topics.map { Topic(it.id, it.name, it.desc, it.link, it.image, it.popPosition) },
    type = type,
    limitTime = limitTime,
    posId = posId,
    banners = banners.map { Banner(it.id, it.url, it.image, it.typeName, it.bannerText, it.recommendBookId) },
    category = category.map { StoreCategory(it.name, it.id, it.cover, it.type) },
    categoryNew = categoryNew.map { StoreCategoryNew(it.groupId, it.name, it.cover, it.appLink) },
    actionName = actionName,
    action = action,
    discountTime = discountTime,
    nextId = nextId,
    channels = channels.map { Channel(it.id, it.name, it.link) },
    topTags = topTags.map { TopTag(it.appLink, it.tagName) },
    navigations = navigations.map { Navigation(it.id, it.name, it.icon, it.link) },
    showType = showType,
    showNum = showNum,
    totalNum = totalNum,
    posName = posName,
    rankTitleList = rankTitleList.map { RankTitle(it.title, it.subtitle) }
)
