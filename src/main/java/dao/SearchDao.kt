package dao

import entity.SearchHistoryEntity
import io.reactivex.Flowable

/** The search history: the newest keywords first. */
interface SearchDao {
    /** The last [limit] keywords searched, newest first. */
    fun getHistory(limit: Int): Flowable<List<String>>

    /** Stores a keyword; a keyword searched again moves to the top. */
    fun insert(entity: SearchHistoryEntity)

    fun deleteKeyword(keyword: String?)

    /** Clears the whole history. */
    fun deleteAll()
}
