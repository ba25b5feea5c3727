package com.elritix.data.database

import com.elritix.data.network.model.UserVipOwnerModel
import entity.BookEntity
import entity.Subscribe

/**
 * The session's local side: the app database and the writes the session makes to the signed-in
 * user's row.
 */
class LocalDataSource(val provider: DatabaseProvider) {

    private val userDao get() = provider.db.stateDao()

    /** Writes a fetched balance to the signed-in user's row; nothing happens when signed out. */
    fun updateBalance(coins: Int, premium: Int, bonus: Int) {
        val user = userDao.getState() ?: return
        userDao.replaceState(user.copy(coin = coins, premium = premium, dedicatedPremium = bonus))
    }

    /** Writes the fetched VIP state to the signed-in user's row. */
    fun updateUserVipOwner(model: UserVipOwnerModel) {
        val user = userDao.getState() ?: return
        userDao.replaceState(
            user.copy(vipState = model.isVip, vipLevel = model.vipLevel, vipExpiredTime = model.vipExpiredTime)
        )
    }

    /** Drops the local order of [skuId] once the server has completed it ([channel] defaults to Google Play). */
    fun removeOrder(skuId: String, channel: String? = null) {
        provider.db.keyValueStore().remove(skuId, channel ?: "googleplay")
    }

    /** Stores a signed-in account as the only user row; its token starts the session. */
    fun saveUserInfo(user: entity.User) {
        userDao.applyState(user)
    }

    /** Stores fetched books; [updateCheck] marks known books whose last chapter moved as updated. */
    fun saveBooks(books: List<BookEntity>, updateCheck: Boolean) {
        provider.db.syncDao().syncList(ArrayList(books), updateCheck)
    }

    /** Moves the user's reading position in a book of the library; books not in it are left alone. */
    fun saveReadProgress(bookId: Int, userId: Int, chapterId: Int, chapterPosition: Int, indexPosition: Int) {
        val progress = provider.db.progressStore()
        val book = progress.getProgress(userId, bookId) ?: return
        progress.saveProgress(
            book.copy(
                chapterId = chapterId,
                chapterPosition = chapterPosition,
                indexPosition = indexPosition,
                readTime = System.currentTimeMillis()
            )
        )
    }

    /** Keeps the chapters of a book that the user has bought. */
    fun saveSubscriptionChapters(userId: Int, bookId: Int, chapterIds: List<Int>) {
        provider.db.recordStore().saveRecords(chapterIds.mapTo(ArrayList()) { Subscribe(bookId, it, userId, false) })
    }
}
