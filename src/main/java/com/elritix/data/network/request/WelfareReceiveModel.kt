package com.elritix.data.network.request

/** The mission whose reward is claimed (v1/welfare.receive, welfare.receive_reuse). */
class WelfareReceiveModel(val id: Int)
