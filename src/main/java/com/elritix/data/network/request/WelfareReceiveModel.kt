package com.elritix.data.network.request

class WelfareReceiveModel
