package group.deny.ad.manager

import group.deny.ad.core.AdsDataRepository
import group.deny.ad.core.AdsDependencies
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Keeps the ad slots of the signed-in user (or the guest) in sync. Showing ads belongs to the ad
 * network's SDK, which is not part of this build (stubs/android stands in for it): no ad is loaded.
 */
object AdmobManager {

    var debugMode = false

    private var repository: AdsDataRepository? = null

    fun initialize(dependencies: AdsDependencies) {
        repository = AdsDataRepository(dependencies)
    }

    /** Receives the signed-in user's id (0 for a guest) and fetches that user's ad slots. */
    val userObserver: Observer<Any> = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            repository?.dependencies?.userId = t as? Int ?: 0
            refresh()
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    }

    fun refresh() {
        repository?.fetchAdsConfig()?.subscribe({}, {})
    }
}
