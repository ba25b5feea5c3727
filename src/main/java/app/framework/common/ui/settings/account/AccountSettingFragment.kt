package app.framework.common.ui.settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.BindAccount
import app.bookstore.model.User
import app.binding.AccountBindingBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.payment.LoadingDialog
import com.novelwolf.app.R
import group.deny.snsauth.AuthManager
import group.deny.snsauth.AuthType
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.ToastUtil

/**
 * Linked sign-in platforms (Facebook, Google, LINE, Apple) with a switch each, and the email row.
 * A checked switch unlinks after a confirmation; an unchecked one starts that platform's sign-in
 * and links the token it returns.
 */
class AccountSettingFragment : BaseFragment<AccountBindingBinding>() {

    val viewModel by lazy {
        ViewModelProvider(this, AccountSettingViewModel.Factory()).get(AccountSettingViewModel::class.java)
    }

    val mLoadingDialog by lazy { LoadingDialog(requireContext()) }

    /** The signed-in user, read by the email row. */
    var mUser: User = User()

    val authManager: Lazy<AuthManager> = lazy {
        val options = AuthManager.Options(childFragmentManager)
        options.googleClientId = getString(R.string.login_google_client_id)
        options.lineChannelId = getString(R.string.login_line_channel_id)
        AuthManager(childFragmentManager, options).also {
            it.onSuccess = { _, _ -> viewModel.fetchBindAccounts(true) }
            it.onCancel = { _, _ -> mLoadingDialog.dismiss() }
            it.onError = { _, _ ->
                mLoadingDialog.dismiss()
                ToastUtil.show(requireContext(), getString(R.string.account_link_failed))
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AccountBindingBinding {
        return AccountBindingBinding.bind(inflater.inflate(R.layout.account_binding, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared dispatchers that hold these clicks (ClickDispatchListener 26,
        // ActivityCenterClickListener 27, BookDetailMultiClickListener 22, EpoxyClickHandler 21,
        // settings ClickDispatcher 1, TypedClickListener 22) name screens of every area and stay
        // out of the build; the clicks run here.
        mBinding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        mBinding.linkToFacebook.setOnClickListener { onLinkClick(mBinding.facebookSwitch.isChecked, "facebook", AuthType.AUTH_TYPE_FACEBOOK, false) }
        mBinding.linkToGoogle.setOnClickListener { onLinkClick(mBinding.googleSwitch.isChecked, "google", AuthType.AUTH_TYPE_GOOGLE, true) }
        mBinding.linkToLine.setOnClickListener { onLinkClick(mBinding.lineSwitch.isChecked, "line", AuthType.AUTH_TYPE_LINE, false) }
        mBinding.linkToApple.setOnClickListener { if (mBinding.appleSwitch.isChecked) unbindAccount("apple") }
        mBinding.bindEmail.setOnClickListener { onEmailRowClick() }

        disposables.add(
            viewModel.bindAccountsListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { showAccounts(it) }
        )
        disposables.add(
            viewModel.userInfoSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                mUser = it
                mBinding.emailName.text = it.email
            }
        )
        disposables.add(
            viewModel.bindAccountsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                val state = it.state
                if (state is LoadState.Loading) return@subscribe
                mLoadingDialog.dismiss()
                if (state is LoadState.Failure) {
                    ToastUtil.show(requireContext(), state.desc)
                } else {
                    showAccounts(it.data.orEmpty())
                }
            }
        )
        disposables.add(
            viewModel.unbindResultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                mLoadingDialog.dismiss()
                val state = it.state
                if (state is LoadState.Failure) {
                    ToastUtil.show(requireContext(), state.desc)
                } else {
                    showAccounts(viewModel.bindAccounts.orEmpty())
                }
            }
        )
    }

    /** A linked platform is unlinked; otherwise its sign-in starts (Google signs in, the others authorize). */
    private fun onLinkClick(linked: Boolean, platform: String, type: AuthType, signIn: Boolean) {
        if (linked) {
            unbindAccount(platform)
            return
        }
        mLoadingDialog.message = getString(R.string.account_linking)
        mLoadingDialog.show()
        if (signIn) authManager.value.login(type) else authManager.value.authorize(type)
    }

    /** Asks first; the platform is unlinked only on confirm. */
    fun unbindAccount(platform: String) {
        UnbindConfirmDialog().apply {
            message = this@AccountSettingFragment.getString(R.string.account_unbind_dialog_message, platform)
            callback = object : UnbindConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    mLoadingDialog.show()
                    viewModel.unbindAccount(platform)
                }
            }
        }.show(childFragmentManager, "UnbindConfirmDialog")
    }

    private fun showAccounts(accounts: List<BindAccount>) {
        val byPlatform = accounts.associateBy { it.platform }
        mBinding.facebookSwitch.isChecked = "facebook" in byPlatform
        mBinding.facebookName.text = byPlatform["facebook"]?.name ?: ""
        mBinding.googleSwitch.isChecked = "google" in byPlatform
        mBinding.googleName.text = byPlatform["google"]?.name ?: ""
        mBinding.lineSwitch.isChecked = "line" in byPlatform
        mBinding.lineName.text = byPlatform["line"]?.name ?: ""
        mBinding.appleSwitch.isChecked = "apple" in byPlatform
        mBinding.appleName.text = byPlatform["apple"]?.name ?: ""
    }
}
