package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import entity.ReadRecord
import app.bookstore.model.BookInfo

/**
 * 转换收藏书架记录；空列表时直接返回空列表。
 */
internal object GetFavoriteBookShelfMapper : (List<ReadRecord>) -> List<BookInfo> {
    /**
     * Empty input returns emptyList() without calling the per-record mapping.
     */
    override fun invoke(list: List<ReadRecord>): List<BookInfo> =
        if (list.isEmpty()) emptyList() else list.map { x0_2.y(it) }
}
