package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.DiscoverChannel
import app.bookstore.model.DiscoverChannelList
import io.reactivex.Single

/** The discover page's channels for the reader's section. */
fun StoreDataRepository.getDiscoverChannels(): Single<DiscoverChannelList> =
    store.network.api.getDiscoverChannels(store.cache.getSectionId()).resolveError()
        .map { model -> DiscoverChannelList(model.list.map { DiscoverChannel(it.id, it.name, it.link) }) }
