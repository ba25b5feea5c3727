package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

/**
 * Fetches the operation running at the splash position and stores it for the next start
 * (SplashFragment reads it through getSplashActOperation); with none, the stored one is cleared.
 */
class SplashActWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val actRepository = RepositoryProvider.getActivityRepository()
        RepositoryProvider.getBenefitsRepository().getActOperation(SPLASH_POSITION)
            .doOnSuccess { context ->
                val act = context.actBanners.firstOrNull()
                if (act != null) actRepository.saveSplashAct(act) else actRepository.clearSplashAct()
            }
            .ignoreElement().blockingGet()?.let { Result.failure() } ?: Result.success()
    }

    companion object {
        const val SPLASH_POSITION = 1
    }
}
