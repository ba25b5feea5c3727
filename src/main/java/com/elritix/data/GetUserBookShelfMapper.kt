package com.elritix.data

import mapper.RowMappers
import entity.ChapterRecord
import model.FolderInfo

/**
 * 把 ChapterRecord 转为 FolderInfo。
 */
internal object GetUserBookShelfMapper : (ChapterRecord) -> FolderInfo {
    /**
     * Uses the same RowMappers.toFolder call as GetDefaultFolderMapper.
     */
    override fun invoke(it: ChapterRecord): FolderInfo = RowMappers.toFolder(it)
}
