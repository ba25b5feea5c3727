package com.elritix.data.network.model

/** The discover page's channels (v1/index.channelList). */
class DiscoverChannelListModel(val list: List<DiscoverChannelModel> = emptyList())

/** One channel: its id (the channel page's channel_id), its name and its link where it has one. */
class DiscoverChannelModel(val id: Int, val name: String, val link: String = "")
