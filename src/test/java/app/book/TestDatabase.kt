/*
 * Shared fixtures for the DAO tests. openTestDatabase builds an in-memory AppDatabase that allows
 * queries on the main thread, so tests can call DAOs synchronously. The builders fill every entity
 * field with a fixed value and expose only the fields tests vary.
 */
package app.book

import androidx.room.Room
import com.elritix.data.database.AppDatabase
import org.robolectric.RuntimeEnvironment

/** The app's AppDatabase on Robolectric's SQLite, in memory. */
fun openTestDatabase(): AppDatabase =
    Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

/**
 * A null token gives a signed-out user. lastLoginTime sets which user is newest.
 */
fun user(uid: Int, token: String?, lastLoginTime: Long) =
    entity.User(uid, "nick$uid", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, false, false, 1, token, lastLoginTime, 0, 0)

/**
 * The cover value includes the book id, so a cover read back can be matched to its book.
 */
fun book(bookId: Int, bookUpdateTime: Long = 100, lastChapterId: Int = 5, chapterUpdateTime: Long = 0) =
    entity.BookEntity(
        bookId, "Book $bookId", 10, "Author", 1, entity.BookVert("cover$bookId"), "", "", "", "", lastChapterId, "Chapter",
        chapterUpdateTime, 0, 0, 0, "", "", 0, 0, false, bookUpdateTime, 0, "", false, 4.5f, "", 0, "", 0, "", "", "", 0, 0, 0,
    )

/**
 * In the tests, uid 0 marks a row not yet owned by a user. favorite and readTime feed the history
 * queries.
 */
fun library(bookId: Int, uid: Int, chapterId: Int = 3, readTime: Long = 10, favorite: Boolean = false, favTime: Long = 0) =
    entity.LibraryBook(bookId, chapterId, 7, 2, "Chapter $chapterId", readTime, favorite, false, favTime, 0, uid, "", "", 1)

/**
 * bookId 0 with a folderName gives a folder row rather than a book row.
 */
fun shelf(userId: Int, bookId: Int, folderName: String = "", orderFile: Float = 0f, order: Float = 0f, top: Int = 0) =
    entity.ChapterRecord(
        userId, 0, 0, 0, 10, 5, "Chapter", 0, bookId, "Book $bookId", "", entity.BookVert("cover"), "", "", "t1", folderName,
        orderFile, order, top, 0, false,
    )
