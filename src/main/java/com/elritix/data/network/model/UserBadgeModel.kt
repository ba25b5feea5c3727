package com.elritix.data.network.model

/** The red dots of the user centre (v1/notification.usercenterV3): whether each shows, with a count. */
class UserBadgeModel(
    val feedback: BadgeModel = BadgeModel(),
    val reward: BadgeModel = BadgeModel(),
    val activity: BadgeModel = BadgeModel(),
    val message: BadgeModel = BadgeModel()
) {
    class BadgeModel(val show: Boolean = false, val count: Int = 0)
}
