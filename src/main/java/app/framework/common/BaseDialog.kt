package app.framework.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity
import com.novelwolf.app.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import util.ToastUtil

/**
 * A dialog whose view is the [ViewBinding] made by [createBinding] ([mBinding]). [initData] runs
 * when the dialog is created; subscriptions kept in [disposables] end with its view.
 */
abstract class BaseDialog<VB : ViewBinding> : DialogFragment() {

    val disposables = CompositeDisposable()

    private var viewBinding: VB? = null

    val mBinding: VB
        get() = viewBinding ?: throw IllegalStateException("$this has no view")

    abstract fun initData()

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container)
        viewBinding = created
        return created.root
    }

    fun addDisposable(block: () -> Disposable) {
        disposables.add(block())
    }

    /** Runs [action] for a signed-in reader; anyone else is sent to sign in first. */
    fun checkHasLogin(action: () -> Unit) {
        if (RepositoryProvider.isLoggedIn()) {
            action()
        } else {
            ToastUtil.show(requireContext(), getString(R.string.reader_sign_in_first))
            LoginActivity.start(requireContext())
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        viewBinding = null
        super.onDestroyView()
    }
}
