package e2

/** The view model's name for the rewards page's ad group. */
typealias AdsGroup = ads.AdsGroup
