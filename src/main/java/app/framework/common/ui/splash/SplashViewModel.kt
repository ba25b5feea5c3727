/*
 * Holds an events subject that the splash fragment signals when it closes, plus a factory that
 * builds this model.
 */
package app.framework.common.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SplashViewModel : ViewModel() {

    /**
     * A BehaviorSubject replays its latest item, so a subscriber that arrives after the splash
     * closes still receives it.
     */
    val events: io.reactivex.subjects.BehaviorSubject<Any> = io.reactivex.subjects.BehaviorSubject.create()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SplashViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
