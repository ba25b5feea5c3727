package com.elritix.data.database

import com.elritix.data.network.model.UserVipOwnerModel
import entity.BookEntity
import entity.Subscribe
import entity.ChapterRecord
import io.reactivex.Single

/**
 * The session's local side: the app database and the writes the session makes to the signed-in
 * user's row.
 */
class LocalDataSource(val provider: DatabaseProvider) {

    private val userDao get() = provider.db.stateDao()

    /** Writes a fetched balance to the signed-in user's row; nothing happens when signed out. */
    fun updateBalance(coins: Int, premium: Int, bonus: Int) = provider.db.runInTransaction {
        val user = userDao.getState() ?: return@runInTransaction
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

    /**
     * Stores a signed-in account as the only user row; its token starts the session. The shelf,
     * bookmarks, reading progress, history and shelf changes kept while signed out become its own.
     */
    fun saveUserInfo(user: entity.User) {
        provider.db.runInTransaction {
            userDao.applyState(user)
            provider.db.run {
                settingsStore().deleteSetting(user.uid)
                // A page marked both signed out and by the account keeps the signed-out mark: moved as
                // it is, it would clash with the account's own on the bookmark's unique index.
                openHelper.writableDatabase.execSQL("delete from bookmark where userId=? and exists (select 1 from bookmark b" +
                    " where b.userId<=0 and b.bookId=bookmark.bookId and b.chapterId=bookmark.chapterId" +
                    " and b.chapterPosition=bookmark.chapterPosition)", arrayOf<Any>(user.uid))
                chapterStore().deleteChapter(user.uid)
                progressStore().deleteProgress(user.uid)
                listStore().deleteList(user.uid)
                imageStore().deleteImage(user.uid)
            }
        }
    }

    /** Stores fetched books; [updateCheck] marks known books whose last chapter moved as updated. */
    fun saveBooks(books: List<BookEntity>, updateCheck: Boolean) {
        provider.db.syncDao().syncList(ArrayList(books), updateCheck)
    }

    /** Moves the user's reading position in a book of the library; books not in it are left alone. */
    /**
     * Keeps a book's download state (2 downloading, 1 waiting for a retry, 0 stopped or done) and
     * chapter counts in the download table; the download's start (state 2) adds its row from the stored book. A
     * later save finds no row when the user deleted the download while it ran (it stops then): the row stays gone.
     */
    fun saveReadProgress(bookId: Int, userId: Int, downloadState: Int, downloadedChapterNum: Int, downloadingChapterNum: Int) {
        val downloads = provider.db.readingStore()
        val now = System.currentTimeMillis()
        if (downloads.getSession(bookId, userId) == null) {
            if (downloadState != 2) return
            val book = provider.db.syncDao().findTaskById(bookId) ?: return
            downloads.saveSession(entity.Download(userId, bookId, book.name, book.subcategory, book.vert, downloadState,
                downloadedChapterNum, 0, now, downloadingChapterNum))
        } else {
            downloads.saveProgress(bookId, userId, downloadState, downloadedChapterNum, now, downloadingChapterNum)
        }
    }

    /** Keeps the chapters of a book that the user has bought. */
    fun saveSubscriptionChapters(userId: Int, bookId: Int, chapterIds: List<Int>) {
        provider.db.recordStore().saveRecords(chapterIds.mapTo(ArrayList()) { Subscribe(bookId, it, userId, false) })
    }

    private val shelf get() = provider.db.settingsStore()

    /** The folder that new books go into: the shelf's top level, whatever collections the user has. */
    @Suppress("UNUSED_PARAMETER")
    fun getFolderName(userId: Int): String = ""

    /** Puts a book on the user's shelf in [folderName], above the books already there. */
    fun insertBook(book: ChapterRecord, userId: Int, folderName: String) {
        val order = shelf.getSettingFloat(userId) + 1f
        val orderFile = shelf.getSettingFontSize(userId) + 1f
        shelf.saveSetting(book.copy(userId = userId, folderName = folderName, order = order, orderFile = orderFile))
    }

    /** Replaces the user's shelf with [books]; emits them once stored. */
    fun replaceAll(userId: Int, books: List<ChapterRecord>): Single<List<ChapterRecord>> = Single.fromCallable {
        provider.db.runInTransaction {
            shelf.clearSettingType(userId)
            books.forEach { shelf.saveSetting(it.copy(userId = userId)) }
        }
        books
    }

    /**
     * Replaces the user's shelf with the cloud's [books], keeping the books only this device has;
     * emits true when there were such books (so the shelf must be pushed back).
     */
    fun replaceAllWithSync(userId: Int, books: List<ChapterRecord>): Single<Boolean> = Single.fromCallable {
        // Read and replaced in one transaction: a book put on the shelf in between would be lost.
        provider.db.runInTransaction<Boolean> {
            val cloudIds = books.map { it.bookId }.toSet()
            val localOnly = shelf.getSettings(userId).filter { it.bookId !in cloudIds }
            replaceAll(userId, books + localOnly).blockingGet()
            localOnly.isNotEmpty()
        }
    }

    /** Records a shelf change of [bookId] (op 1: taken off the shelf) for the cloud push. */
    fun markDeleted(userId: Int, bookId: Int, op: Int) {
        provider.db.openHelper.writableDatabase.execSQL(
            "insert into shelf_op (bookId, uid, op) values (?, ?, ?)", arrayOf<Any>(bookId, userId, op)
        )
    }

    /** The shelf changes of [userId] not yet pushed: each one's row id and book. */
    fun shelfOps(userId: Int): List<Pair<Int, Int>> =
        provider.db.openHelper.readableDatabase.query("select id, bookId from shelf_op where uid=?", arrayOf<Any>(userId)).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) to c.getInt(1) else null }.toList()
        }

    /** Stores a fetched book and returns it. */
    fun saveBook(book: BookEntity): BookEntity {
        saveBooks(listOf(book), true)
        return book
    }
}
