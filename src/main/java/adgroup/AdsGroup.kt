package adgroup

/** The ad group row's names for the rewards page's ad group and its ads. */
typealias AdsGroup = ads.AdsGroup
typealias AdItem = ads.AdItem
