/*
 * Deletes the constructor's bookId locally by calling markDeleted and then updateSettingPair for
 * the current user; the invoke argument is not used.
 */
package com.elritix.data

/**
 * 本地删除单本书。
 */
internal class DeleteSingleBookShelfAction(private val repository: BookShelfRepository, private val bookId: Int) : (Int) -> Unit {
    override fun invoke(t: Int) {
        repository.store.run {
            val uid = userId()
            database.markDeleted(uid, bookId, 1)
            database.provider.db.settingsStore().updateSettingPair(uid, bookId)
        }
    }
}
