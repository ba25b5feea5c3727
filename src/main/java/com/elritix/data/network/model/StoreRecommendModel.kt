/*
 * Describes the store's section payloads. StoreRecommendModel holds one section's own fields plus
 * lists of the smaller item types declared after it, and every snake_case key is mapped through
 * @Json. Every field on every type has a default. A section that lacks a key therefore decodes
 * with an empty list, an empty string or zero instead of failing. The section's type, showType and
 * showNum values travel alongside whichever lists the response fills.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A store section: its books and the topics, banners, categories, channels and tags it shows. */
data class StoreRecommendModel(
    @Json(name = "pos_id") val posId: Int = 0,
    val name: String = "",
    val subtitle: String = "",
    val books: List<BookModel> = emptyList(),
    val topics: List<TopicModel> = emptyList(),
    val type: Int = 0,
    @Json(name = "limit_time") val limitTime: Long = 0L,
    val banners: List<StoreBannerModel> = emptyList(),
    val category: List<StoreCategoryModel> = emptyList(),
    @Json(name = "category_new") val categoryNew: List<StoreCategoryNewModel> = emptyList(),
    @Json(name = "action_name") val actionName: String = "",
    val action: String = "",
    @Json(name = "discount_time") val discountTime: Long = 0L,
    @Json(name = "next_id") val nextId: Int = 0,
    val channels: List<StoreChannelModel> = emptyList(),
    @Json(name = "top_tags") val topTags: List<TopTagModel> = emptyList(),
    val navigations: List<NavigationModel> = emptyList(),
    @Json(name = "show_type") val showType: String = "",
    @Json(name = "show_num") val showNum: Int = 0,
    @Json(name = "total_num") val totalNum: Int = 0,
    @Json(name = "pos_name") val posName: String = "",
    @Json(name = "rank_title_list") val rankTitleList: List<RankTitleModel> = emptyList()
)

/**
 * A topic entry: its id, name, description, link and image, plus a pop_position value kept as a
 * string.
 */
data class TopicModel(
    val id: String = "", val name: String = "", val desc: String = "", val link: String = "", val image: String = "",
    @Json(name = "pop_position") val popPosition: String = ""
)

/**
 * A banner with an integer id, its target url, an image, a type name and a text. recommendBookId
 * stays 0 when the key is absent.
 */
data class StoreBannerModel(
    val id: Int = 0, val url: String = "", val image: String = "",
    @Json(name = "type_name") val typeName: String = "",
    @Json(name = "banner_text") val bannerText: String = "",
    @Json(name = "recommend_book_id") val recommendBookId: Int = 0
)

/**
 * A category tile. Its id is a string here, unlike the integer groupId of StoreCategoryNewModel
 * below.
 */
data class StoreCategoryModel(val name: String = "", val id: String = "", val cover: String = "", val type: Int = 0)

/**
 * The newer category shape, keyed by an integer group id and carrying an app link along with its
 * name and cover.
 */
data class StoreCategoryNewModel(
    @Json(name = "group_id") val groupId: Int = 0, val name: String = "", val cover: String = "",
    @Json(name = "app_link") val appLink: String = ""
)

/**
 * A channel entry: its integer id, name and link.
 */
data class StoreChannelModel(val id: Int = 0, val name: String = "", val link: String = "")

/**
 * A top tag: its display name and the app link it carries.
 */
data class TopTagModel(@Json(name = "app_link") val appLink: String = "", @Json(name = "tag_name") val tagName: String = "")

/**
 * A navigation entry: its id, name, icon and link.
 */
data class NavigationModel(val id: Int = 0, val name: String = "", val icon: String = "", val link: String = "")

/**
 * One ranking title with its subtitle, as listed in rankTitleList.
 */
data class RankTitleModel(val title: String = "", val subtitle: String = "")
