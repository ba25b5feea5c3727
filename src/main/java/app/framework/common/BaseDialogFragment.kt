package app.framework.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * A dialog whose view is a [ViewBinding] made by [createBinding]. [initData] runs when the dialog
 * is created, [initView] once its view exists. Subscriptions added to [disposables] end with the
 * view.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    val disposables = CompositeDisposable()

    var viewBinding: VB? = null
        private set

    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("$this has no view")

    val mBinding: VB
        get() = binding

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initData() {}

    open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container)
        viewBinding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        viewBinding = null
    }
}
