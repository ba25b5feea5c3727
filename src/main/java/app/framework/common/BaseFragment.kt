package app.framework.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A fragment whose view is a [ViewBinding] made by [createBinding]. A screen without its own
 * binding type declares `BaseFragment<ViewBinding>` and casts [binding] where it reads views.
 * Subscriptions added to [disposables] end with the view.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    val disposables = CompositeDisposable()

    val mDisposables: CompositeDisposable
        get() = disposables

    var viewBinding: VB? = null
        private set

    /** The binding of the current view; only valid between onCreateView and onDestroyView. */
    open val binding: VB
        get() = viewBinding ?: throw IllegalStateException("$this has no view")

    val mBinding: VB
        get() = binding

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container)
        viewBinding = created
        return created.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        viewBinding = null
    }
}
