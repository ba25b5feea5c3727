package com.google.android.play.core.assetpacks

import android.content.Context
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.comment.CommentApi

/**
 * The comment module's store: its API on the app's network client.
 */
class u1_2(@Suppress("UNUSED_PARAMETER") context: Context, builder: NetworkClientBuilder) {

    val api: CommentApi = builder.create(CommentApi::class.java)
}
