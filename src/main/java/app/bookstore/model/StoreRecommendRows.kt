package app.bookstore.model

/*
 * What the store's list rows hand to their click listeners about their section: the section's
 * position id (as the analytics position and as the recommend id) and its top tags.
 */
val StoreRecommend.sensorPosition: String
    get() = posId.toString()

val StoreRecommend.recommendId: String
    get() = posId.toString()

val StoreRecommend.tags: List<TopTag>
    get() = topTags

/** The tag's label. */
val TopTag.name: String
    get() = tagName
