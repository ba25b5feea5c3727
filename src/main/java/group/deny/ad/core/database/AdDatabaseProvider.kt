/*
 * Keeps each user's ad slots in a local SQLite table. The provider opens the helper on first
 * access, the helper creates the ad_config table and hands out a single DAO, and the DAO reads,
 * inserts, deletes and updates rows by user id. The table declares no key, so a slot inserted
 * twice is stored twice.
 */
package group.deny.ad.core.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the ad module's own database on first use.
 */
class AdDatabaseProvider(context: Context) {

    /**
     * The application context is preferred so the helper does not hold an activity; the given
     * context is used only when that is null.
     */
    val database: AdDatabase by lazy { AdDatabase(context.applicationContext ?: context) }
}

/** The ad slots cached per user, in the table ad_config. */
class AdDatabase(context: Context) : SQLiteOpenHelper(context, "ads.db", null, 1) {

    private val dao by lazy { AdConfigDao(this) }

    fun adConfigDao() = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ad_config (id TEXT NOT NULL, user_id INTEGER NOT NULL, type INTEGER NOT NULL, " +
                "page TEXT NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, image_url TEXT NOT NULL, " +
                "action_url TEXT NOT NULL, platform TEXT NOT NULL, last_show_time INTEGER NOT NULL, " +
                "show_interval INTEGER NOT NULL, show_limit INTEGER NOT NULL, priority INTEGER NOT NULL, " +
                "start_time INTEGER NOT NULL, end_time INTEGER NOT NULL, unit_id TEXT NOT NULL, extra TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

class AdConfigDao(private val helper: AdDatabase) {

    /**
     * Columns are read by position, so this relies on SELECT * returning them in the CREATE TABLE
     * order. The sequence ends at the first null, when moveToNext fails, so no rows give an empty
     * list, and use closes the cursor.
     */
    fun queryByUser(userId: Int): List<AdConfigEntity> =
        helper.readableDatabase.rawQuery("SELECT * FROM ad_config WHERE user_id = ?", arrayOf(userId.toString()))
            .use { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }

    fun deleteByUser(userId: Int) {
        helper.writableDatabase.delete("ad_config", "user_id = ?", arrayOf(userId.toString()))
    }

    /**
     * The rows are committed together: if an insert throws, endTransaction runs without the
     * success mark and the whole batch is rolled back.
     */
    fun insertAll(list: List<AdConfigEntity>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            list.forEach { db.insert("ad_config", null, write(it)) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Every slot of that user on that page gets the new time, not one slot by id.
     */
    fun updateShowTime(userId: Int, time: Long, page: String) {
        val values = ContentValues().apply { put("last_show_time", time) }
        helper.writableDatabase.update("ad_config", values, "user_id = ? AND page = ?", arrayOf(userId.toString(), page))
    }

    /**
     * The keys must match the column names of onCreate; interval is stored as show_interval.
     */
    private fun write(e: AdConfigEntity) = ContentValues().apply {
        put("id", e.id); put("user_id", e.userId); put("type", e.type); put("page", e.page)
        put("title", e.title); put("description", e.description); put("image_url", e.imageUrl)
        put("action_url", e.actionUrl); put("platform", e.platform); put("last_show_time", e.lastShowTime)
        put("show_interval", e.interval); put("show_limit", e.showLimit); put("priority", e.priority)
        put("start_time", e.startTime); put("end_time", e.endTime); put("unit_id", e.unitId); put("extra", e.extra)
    }

    /**
     * Index 0 to 16 follow the column order of onCreate; a new column must be added in both
     * places.
     */
    private fun read(c: Cursor) = AdConfigEntity(
        c.getString(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
        c.getString(6), c.getString(7), c.getString(8), c.getLong(9), c.getLong(10), c.getInt(11),
        c.getInt(12), c.getLong(13), c.getLong(14), c.getString(15), c.getString(16)
    )
}
