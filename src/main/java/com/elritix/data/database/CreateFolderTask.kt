package com.elritix.data.database

import entity.ChapterRecord

/**
 * Adds an empty shelf folder for the user: a book_shelf row with bookId 0, ordered above the
 * user's other rows.
 */
class CreateFolderTask(
    private val database: LocalDataSource,
    private val userId: Int,
    private val folderName: String,
) : Runnable {
    override fun run() {
        val shelf = database.provider.db.settingsStore()
        val orderFile = shelf.getSettingFontSize(userId) + 1f
        shelf.saveSetting(
            ChapterRecord(
                userId, 0, 0, 0, 0, 0, "", 0, 0, "", "", null, "", "", "", folderName,
                orderFile, 0f, 0, System.currentTimeMillis(), false,
            ),
        )
    }
}
