package datasource

import android.content.Context
import androidx.room.Room
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.database.DatabaseProvider
import com.elritix.data.search.database.AppDataBase
import com.elritix.data.search.network.SearchApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The search store: the search calls on the app's network client, the signed-in user's id and the
 * local search history.
 */
class DataSources(context: Context, builder: NetworkClientBuilder) {
    val adServiceProvider = Remote(builder)
    val userStore = UserStore(context)
    val localSource = Local(HistoryDatabase(context))

    class Remote(builder: NetworkClientBuilder) {
        val searchApi: SearchApi = builder.create(SearchApi::class.java)
    }

    /** Reads the signed-in user from the app database. */
    class UserStore(context: Context) {
        private val provider = DatabaseProvider(context)

        /** The signed-in user's id, 0 when signed out. The read runs on the io scheduler. */
        fun f(): Int = Single.fromCallable { provider.db.stateDao().getState()?.uid ?: 0 }
            .subscribeOn(Schedulers.io()).blockingGet()
    }

    class Local(val a: HistoryDatabase)

    /** The search history database, opened once on first use. */
    class HistoryDatabase(context: Context) {
        private val appContext = context.applicationContext ?: context

        val database: AppDataBase by lazy {
            Room.databaseBuilder(appContext, AppDataBase::class.java, "search.db").build()
        }
    }
}
