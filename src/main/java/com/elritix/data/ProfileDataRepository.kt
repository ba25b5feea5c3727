package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.ShareInfo
import io.reactivex.Single

/**
 * The user's profile side: what a share of the app or of a book shows.
 */
class ProfileDataRepository(val store: CoreStore) {

    fun getShareInfo(shareType: Int, targetId: Int): Single<ShareInfo> =
        store.network.api.getShareInfo(shareType, targetId).resolveError()
            .map { ShareInfo(it.title, it.desc, it.imageUrl, it.link) }
}
