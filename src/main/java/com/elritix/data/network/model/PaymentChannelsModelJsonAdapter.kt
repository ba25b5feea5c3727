/*
 * Reads and writes PaymentChannelsModel JSON through ModelJsonAdapter's Kotlin-reflection
 * delegate.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Moshi

class PaymentChannelsModelJsonAdapter(moshi: Moshi) : ModelJsonAdapter<PaymentChannelsModel>(moshi, PaymentChannelsModel::class.java)
