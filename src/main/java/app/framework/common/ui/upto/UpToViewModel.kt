/*
 * Holds the top-up ceiling, the largest token count among products offered for the given payment
 * platforms, and publishes it through upToSubject. Refresh signals feed a throttled stream that
 * fetches the pay list on the IO scheduler, caches the ceiling for the user and emits it. A second
 * stream from the repository's stored value also feeds upToSubject when that value differs.
 * Per-book download progress, written by DownloadListHandler, lives in a map and a replaying
 * subject.
 */
package app.framework.common.ui.upto

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.transform.RequestCache
import com.elritix.data.LibraryDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.Pair
import java.util.concurrent.TimeUnit

class UpToViewModel(
    private val platforms: List<String>,
    private val sourceType: Int
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val repository: LibraryDataRepository = RepositoryProvider.provideLibraryRepository()

    /**
     * Emits after every successful fetch, when the stored value differs, or when refresh resets
     * the ceiling to 0.
     */
    val upToSubject = BehaviorSubject.create<Int>()
    val downloadSubject = BehaviorSubject.create<Pair<Int, Int>>()
    /**
     * Carries refresh signals only; the emitted number is ignored.
     */
    private val updateSubject = PublishSubject.create<Int>()
    /**
     * Last known ceiling, compared against so the stored stream and the logged-out reset skip
     * duplicate emissions.
     */
    var upToValue = 0

    /**
     * Source type 1 gives "app" and any other gives "dialog"; the name goes into the request and
     * the cache keys.
     */
    private val source: String by lazy {
        if (sourceType == 1) {
            "app"
        } else
            "dialog"
    }

    /**
     * Insertion-ordered percentage per book id.
     */
    val downloadProgress: LinkedHashMap<Int, Int> = linkedMapOf()

    init {
        RepositoryProvider.provideBookRepository()
        // With source type 4 nothing is subscribed, so refresh signals are dropped and upToSubject
        // never emits.
        if (sourceType != 4) {
            disposables.add(
                updateSubject.throttleFirst(250, TimeUnit.MILLISECONDS).flatMapCompletable {
                    // The always-true predicate turns any request error into completion, so a
                    // failed fetch leaves the value unchanged and the outer stream alive.
                    CompletableOnErrorComplete(
                        repository.getPaymentChannelsPayList(
                            when {
                                // Platform code is 1 when googleplay is the only platform, 2 when
                                // huawei is, and 0 otherwise.
                                platforms.size == 1 -> {
                                    when {
                                        platforms.contains("googleplay") -> {
                                            1
                                        }
                                        platforms.contains("huawei") -> {
                                            2
                                        }
                                        else -> 0
                                    }
                                }
                                else -> 0
                            }, source
                        ).subscribeOn(Schedulers.io()).doOnSuccess {
                            // Products with token counts 100 and 500 give 500; an empty product
                            // list gives 0.
                            var value = 0
                            for (product in it.products) {
                                value = Math.max(value, product.tokenCount)
                            }
                            upToValue = value
                            val store = repository.store
                            // Keyed per user and source; user 7 with source app writes
                            // mine_top_up_value_7_app.
                            store.cache.putInt(value, "mine_top_up_value_${store.userId}_$source")
                            RequestCache.invalidate("purchase_up_to_$source")
                            upToSubject.onNext(value)
                        }.ignoreElement(), Functions.alwaysTrue()
                    )
                }.subscribe()
            )
            // Forwards stored values only when they differ from upToValue, so a value already set
            // by a fetch is not emitted again.
            disposables.add(
                repository.getTopUpValue(
                    source
                ).doOnNext {
                    if (upToValue != it) {
                        upToValue = it
                        upToSubject.onNext(upToValue)
                    }
                }.subscribe()
            )
            // Starts the first fetch for a logged-in user.
            refresh()
        }
    }

    override fun onCleared() {
        // Ends both streams so no fetch outlives the model.
        disposables.dispose()
    }

    fun refresh() {
        // A positive user id counts as logged in; otherwise a nonzero ceiling is reset to 0 and
        // published once.
        if (RepositoryProvider.getUserId() > 0) {
            updateSubject.onNext(1)
        } else if (upToValue != 0) {
            upToValue = 0
            upToSubject.onNext(0)
        }
    }

    class Factory(
        private val platforms: List<String>,
        private val type: Int
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts UpToViewModel or any supertype of it; every other class throws.
            if (modelClass.isAssignableFrom(UpToViewModel::class.java)) {
                return UpToViewModel(platforms, type) as T
            }
            throw IllegalArgumentException("No such ViewModel.")
        }
    }
}
