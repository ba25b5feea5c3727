package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import entity.ChapterRecord
import model.FolderInfo

/**
 * 把 ChapterRecord 转为 FolderInfo。
 */
internal object GetUserBookShelfMapper : (ChapterRecord) -> FolderInfo {
    /**
     * Uses the same x0_2.w call as GetDefaultFolderMapper.
     */
    override fun invoke(it: ChapterRecord): FolderInfo = x0_2.w(it)
}
