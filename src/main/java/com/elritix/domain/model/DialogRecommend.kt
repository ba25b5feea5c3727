package com.elritix.domain.model

import app.bookstore.model.StoreRecommend

/** What a success dialog recommends: an event, a banner and books. */
data class DialogRecommend(
    val event: Event?,
    val banner: Banner?,
    val recommends: StoreRecommend?
) {
    data class Event(val items: List<Item>)
    data class Item(val days: Int, val imageUrl: String, val title: String, val subtitle: String)
    data class Banner(val image: String, val link: String)
}
