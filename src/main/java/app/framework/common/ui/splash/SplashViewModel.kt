package app.framework.common.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Carries the splash-finished signal from the fragment to whoever observes events.
 */
class SplashViewModel : ViewModel() {

    val events: io.reactivex.subjects.a_2<Any> = io.reactivex.subjects.a_2()

    private val disposables = io.reactivex.disposables.a_2()

    override fun onCleared() {
        disposables.e()
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Builds only SplashViewModel. Any other class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SplashViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
