package cache

import android.content.Context
import androidx.room.Room
import com.elritix.data.useraction.database.AppDatabase

/** Opens the user-action dialog database once, on first use. */
class UserActionDatabase(context: Context) {
    private val appContext = context.applicationContext ?: context

    val appDatabase: AppDatabase by lazy {
        Room.databaseBuilder(appContext, AppDatabase::class.java, "user_action.db").build()
    }
}
