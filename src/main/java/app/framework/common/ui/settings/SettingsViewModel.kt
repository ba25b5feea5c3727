package app.framework.common.ui.settings

import androidx.lifecycle.ViewModel
import app.framework.common.injection.RepositoryProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The settings screen's account actions: [logout] signs the user out; success and failure alike
 * emit on [logoutResult] (the local session is gone either way).
 */
class SettingsViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    val logoutResult = PublishSubject.create<Boolean>()

    fun account(): SettingsViewModel = this

    fun logout() {
        disposables.add(
            RepositoryProvider.getAuthRepository().logout()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logoutResult.onNext(true) }, { logoutResult.onNext(false) })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
