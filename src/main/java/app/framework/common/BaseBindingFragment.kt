package app.framework.common

import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.Disposable

/**
 * The name some screens give [BaseFragment]: the same binding, hooks and disposables.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment<VB>() {

    /** Ends this subscription with the view. */
    fun Disposable.observeOnDestroy() {
        disposables.add(this)
    }

    /** Ends the subscription that [block] makes with the view. */
    fun withViewLifecycle(block: () -> Disposable) {
        disposables.add(block())
    }

    /** Runs [block] once a reader is signed in (the login screen answers request 666). */
    fun ensureLogin(block: () -> Unit) = requireLogin(666, block)
}
