/*
 * Turns each IntArray pushed into inputSubject into a rewards request and hands every result to a
 * sink, through the chain built in init and disposed in onCleared. The nested factory builds the
 * model with the benefits repository from RepositoryProvider.
 */
package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BenefitsDataRepository
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import app.bookstore.model.ApiWrapper
import io.reactivex.subjects.PublishSubject
import model.RewardResult
import state.Resource

class RewardsViewModel(val benefitsRepository: BenefitsDataRepository) :
    ViewModel() {
    private val disposables = CompositeDisposable()
    val inputSubject = PublishSubject.create<IntArray>()
    val resultSubject = PublishSubject.create<Resource<RewardResult>>()

    init {
        val request = RewardsActionMapper(this)
        val publish = RewardsResultSink(this)
        disposables.add(
            inputSubject
                .flatMapSingle(ListMapper(0, request as (Any?) -> Any?) as Function<IntArray, SingleSource<Resource<ApiWrapper>>>)
                .doOnNext { publish(it) }
                .subscribe()
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class RewardsViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns a RewardsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            RewardsViewModel(RepositoryProvider.getBenefitsRepository()) as T
    }
}
