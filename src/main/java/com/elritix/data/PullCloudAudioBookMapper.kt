/*
 * Converts each entry of a cloud pull response's audioBooks list into an AudioBookShelf, one per
 * entry and in the same order.
 */
package com.elritix.data

import t7.ViewBindings
import com.elritix.data.network.model.BookShelfPullDataModel
import model.AudioBookShelf

/**
 * 把云端响应的 [BookShelfPullDataModel] 映射为听书书架模型列表。
 */
internal object PullCloudAudioBookMapper : (BookShelfPullDataModel) -> List<AudioBookShelf> {
    /**
     * Only readTime is transformed: a null readTime stays null, and any other value goes through
     * ViewBindings.toModel. Every other field is copied unchanged by name, so a field added to
     * either model has to be added here by hand.
     */
    override fun invoke(it: BookShelfPullDataModel): List<AudioBookShelf> =
        it.audioBooks.map { model ->
            AudioBookShelf(
                bookId = model.bookId,
                latestChapterId = model.latestChapterId,
                latestChapterName = model.latestChapterName,
                readTime = model.readTime?.let { image -> ViewBindings.toModel(image) },
                duration = model.duration,
                readStatus = model.readStatus,
                finishStatus = model.finishStatus,
                cover = model.cover,
                crawlStatus = model.crawlStatus,
                channel = model.channel,
                isVip = model.isVip,
                title = model.title,
                isDelete = model.isDelete,
                folderName = model.folderName,
                top = model.top,
                chapterCount = model.chapterCount,
                progress = model.progress,
                creatTime = model.creatTime,
                updateTime = model.updateTime,
            )
        }
}
