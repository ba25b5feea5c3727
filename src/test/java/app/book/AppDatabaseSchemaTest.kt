/*
 * Opens a file-backed AppDatabase, stores a user, and sets the file's SQLite version back to 29.
 * It then reopens the database with an empty 29 to 30 migration, so Room takes the migration path
 * and validates the tables it finds. The stored user must survive that, and clearAllTables must
 * then empty the state table.
 */
package app.book

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.elritix.data.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseSchemaTest {
    @Test
    fun aFileDatabaseReopensAndPassesTheSchemaCheckAfterAMigration() {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("app.db")
        fun open() = Room.databaseBuilder(context, AppDatabase::class.java, file.path)
            .addMigrations(object : Migration(29, 30) {
                // The migration changes nothing, so only Room's validation after the migration is
                // tested, against tables that already exist.
                override fun migrate(database: SupportSQLiteDatabase) = Unit
            })
            .allowMainThreadQueries()
            .build()

        open().apply { stateDao().storeState(user(1, "t", 1)) }.close()
        // The platform API writes user_version straight into the closed file, so the next open
        // sees an older version.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).apply { version = 29 }.close()
        // Room runs the migration, then checks every table and view against AppDatabase_Impl's schema.
        val reopened = open()
        assertEquals(1, reopened.stateDao().getState()!!.uid)
        reopened.clearAllTables()
        assertEquals(null, reopened.stateDao().getState())
        reopened.close()
    }
}
