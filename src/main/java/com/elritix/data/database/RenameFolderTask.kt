package com.elritix.data.database

/** Renames the user's shelf folder originFolderName to folderName, with every book in it. */
class RenameFolderTask(
    private val database: LocalDataSource,
    private val folderName: String,
    private val originFolderName: String,
    private val userId: Int,
) : Runnable {
    override fun run() {
        database.provider.db.settingsStore().saveStringSetting(userId, originFolderName, folderName)
    }
}
