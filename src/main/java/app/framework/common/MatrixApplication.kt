package app.framework.common

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.network.model.PointWallListModel
import domain.PageConfigModel
import group.deny.app.data.worker.WorkScheduler

/**
 * The application: sets up the app-wide services once per process before any screen starts.
 */
class MatrixApplication : Application(), Configuration.Provider {

    /** The action popups that ActionDialogWorker fetched for the signed-in user. */
    var auxiliaryManager: PageConfigModel? = null

    /** The point wall offers, fetched in the background by PointWallWorker. */
    var auxiliaryHolder: PointWallListModel? = null

    override fun onCreate() {
        super.onCreate()
        app.framework.common.ui.main.MainViewModel.application = this
        preference.AppPreferences.init(this)
        RepositoryProvider.inject(this)
        WorkScheduler.workManager = WorkManager.getInstance(this)
    }

    /** WorkManager starts on first use with this; this process is the one that schedules. */
    override fun getWorkManagerConfiguration() = Configuration.Builder().setDefaultProcessName(packageName).build()
}
