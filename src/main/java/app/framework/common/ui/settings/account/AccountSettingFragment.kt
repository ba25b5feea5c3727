/*
 * Shows which sign-in platforms are linked to the account, and links or unlinks them. The switch
 * rows are redrawn by showAccounts from three view-model streams: the full list, the result of a
 * link, and the result of an unlink. After an unlink, the view model's own bindAccounts list is
 * redrawn. Linking runs through authManager, whose success callback hands the platform's token to
 * viewModel.bindAccount. Unlinking goes through unbindAccount, which asks first. mLoadingDialog is
 * dismissed by each non-loading result, by a cancelled sign-in and by a failed one.
 */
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
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.payment.LoadingDialog
import app.framework.common.ui.settings.ClickDispatcher
import com.novelwolf.app.R
import group.deny.snsauth.AuthManager
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * Linked sign-in platforms (Facebook, Google, LINE, Apple) with a switch each, and the email row.
 * A checked switch unlinks after a confirmation; an unchecked one starts that platform's sign-in
 * and links the token it returns.
 */
class AccountSettingFragment : BaseFragment<AccountBindingBinding>() {

    /**
     * Built by AccountSettingViewModel.Factory and scoped to this fragment, so its streams and
     * bindAccounts survive a configuration change.
     */
    val viewModel by lazy {
        ViewModelProvider(this, AccountSettingViewModel.Factory()).get(AccountSettingViewModel::class.java)
    }

    /**
     * Lazy because requireContext needs the fragment attached; one dialog serves every request of
     * this fragment.
     */
    val mLoadingDialog by lazy { LoadingDialog(requireContext()) }

    /** The signed-in user, read by the email row. */
    var mUser: User = User()

    /**
     * Lazy, so AuthManager and its options are built on first use, after attachment, when
     * childFragmentManager and the string resources are available.
     */
    val authManager: Lazy<AuthManager> = lazy {
        val options = AuthManager.Options(childFragmentManager)
        options.googleClientId = getString(R.string.login_google_client_id)
        options.lineChannelId = getString(R.string.login_line_channel_id)
        AuthManager(childFragmentManager, options).also {
            // The service's token links its account ("facebook", "google", "line"); the list follows.
            it.onSuccess = { token, type -> viewModel.bindAccount(type.name.removePrefix("AUTH_TYPE_").lowercase(), token["token"] ?: "") }
            // A cancelled sign-in only closes the loading dialog; the switches keep what
            // showAccounts last drew.
            it.onCancel = { _, _ -> mLoadingDialog.dismiss() }
            // On error the loading dialog closes and a fixed account_link_failed toast is shown;
            // the callback's arguments are not used.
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
        // The clicks run in the shared dispatchers (ClickDispatchListener 26,
        // ActivityCenterClickListener 27, BookDetailMultiClickListener 22, EpoxyClickHandler 21,
        // settings ClickDispatcher 1, TypedClickListener 22).
        mBinding.toolbar.setNavigationOnClickListener(ClickDispatchListener(this, 26))
        mBinding.linkToFacebook.setOnClickListener(ActivityCenterClickListener(this, 27))
        mBinding.linkToGoogle.setOnClickListener(BookDetailMultiClickListener(this, 22))
        mBinding.linkToLine.setOnClickListener(EpoxyClickHandler(this, 21))
        mBinding.linkToApple.setOnClickListener(ClickDispatcher(this, 1))
        mBinding.bindEmail.setOnClickListener(TypedClickListener(this, 22))

        // Each emitted list redraws all four switches and names.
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
                // Loading emissions are skipped, so the loading dialog stays up until a success or
                // failure arrives.
                if (state is LoadState.Loading) return@subscribe
                mLoadingDialog.dismiss()
                if (state is LoadState.Failure) {
                    ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), state.desc, state.code))
                } else {
                    // A success with null data goes through orEmpty and draws every switch off.
                    showAccounts(it.data.orEmpty())
                }
            }
        )
        disposables.add(
            viewModel.unbindResultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                mLoadingDialog.dismiss()
                val state = it.state
                if (state is LoadState.Failure) {
                    ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), state.desc, state.code))
                } else {
                    // The unlink result carries no list, so the switches are redrawn from
                    // viewModel.bindAccounts as it stands when this emits.
                    showAccounts(viewModel.bindAccounts.orEmpty())
                }
            }
        )
    }

    /** Asks first; the platform is unlinked only on confirm. */
    fun unbindAccount(platform: String) {
        // The dialog's message and callback are plain properties, so both are set here before
        // show.
        UnbindConfirmDialog().apply {
            // The question names the platform as its row does, not by its key.
            val name = when (platform) {
                "facebook" -> R.string.account_facebook
                "google" -> R.string.account_google
                "line" -> R.string.account_line
                else -> R.string.account_apple
            }
            // For example, platform "google" puts the account_google text into
            // account_unbind_dialog_message; any key other than the three named ones uses the
            // Apple name.
            message = this@AccountSettingFragment.getString(R.string.account_unbind_dialog_message, this@AccountSettingFragment.getString(name))
            callback = object : UnbindConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // The loading dialog opens only on confirm, and the unbind result subscription
                    // closes it.
                    mLoadingDialog.show()
                    viewModel.unbindAccount(platform)
                }
            }
        }.show(childFragmentManager, "UnbindConfirmDialog")
    }

    private fun showAccounts(accounts: List<BindAccount>) {
        // With two entries for one platform, the last one's name is shown. Each switch is on
        // exactly when its key is present, and an absent platform shows an empty name.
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
