package app.framework.common

import android.app.Application
import app.framework.common.injection.RepositoryProvider

/**
 * The application: sets up the app-wide services once per process before any screen starts.
 */
class MatrixApplication : Application() {

    /** The point wall offers, fetched in the background by PointWallWorker. */
    var auxiliaryHolder: com.elritix.data.network.model.PointWallListModel? = null

    override fun onCreate() {
        super.onCreate()
        app.framework.common.ui.main.MainViewModel.application = this
        preference.AppPreferences.init(this)
        RepositoryProvider.inject(this)
    }
}
