package com.elritix.data.comment

import android.content.Context
import com.elritix.common.network.NetworkClientBuilder

/**
 * The comment module's store: its API on the app's network client.
 */
class CommentStore(@Suppress("UNUSED_PARAMETER") context: Context, builder: NetworkClientBuilder) {

    val api: CommentApi = builder.create(CommentApi::class.java)
}
