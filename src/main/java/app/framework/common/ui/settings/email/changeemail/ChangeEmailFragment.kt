package app.framework.common.ui.settings.email.changeemail

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.settings.email.isValidEmail
import app.framework.common.ui.settings.email.normalizedEmail
import com.novelwolf.app.R
import databinding.ChangeEmailBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import util.Errors
import util.ToastUtil

/**
 * Change the linked email: the current address is typed again, a code goes to the new one, and
 * that code moves the account to it.
 */
class ChangeEmailFragment : BaseFragment<ChangeEmailBinding>() {

    val viewModel by lazy {
        ViewModelProvider(this, ChangeEmailViewModel.Factory()).get(ChangeEmailViewModel::class.java)
    }

    /** The address linked now. */
    var currentEmail = ""

    /** The address the code went to. */
    var newEmail = ""

    val codeType = "reset_email"

    val countDownTimer by lazy {
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(left: Long) {
                val button = viewBinding?.resendButton ?: return
                button.isEnabled = false
                button.text = getString(R.string.email_verify_resending_code, ((left / 1000) + 1).toString())
            }

            override fun onFinish() {
                val button = viewBinding?.resendButton ?: return
                button.isEnabled = true
                button.text = getString(R.string.email_verify_resend_code)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangeEmailBinding {
        return ChangeEmailBinding.bind(inflater.inflate(R.layout.fragment_change_email, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared dispatchers that hold these clicks (ClickDispatchListener 28,
        // TaggedClickListener 18, MultiActionClickListener 23, BookDetailClickListener2 25) name
        // screens of every area and stay out of the build; the clicks run here.
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.sendCodeButton.setOnClickListener { onSendCodeClick() }
        binding.resendButton.setOnClickListener {
            viewModel.sendCode(newEmail, codeType)
            countDownTimer.start()
        }
        binding.submitButton.setOnClickListener { handleViewClick(this, it) }

        disposables.add(
            RepositoryProvider.getUserRepository().rxUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    currentEmail = it.email
                    binding.currentEmailText.text = it.email
                }
        )
        disposables.add(
            viewModel.sendCodeResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
                binding.emailLoadingProgress.visibility = View.GONE
                binding.sendCodeButton.isClickable = true
                binding.sendCodeText.text = getString(R.string.email_send_code)
                countDownTimer.start()
            }
        )
        disposables.add(
            viewModel.changeResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
                ToastUtil.show(requireContext(), getString(R.string.email_change_success))
                requireActivity().finish()
            }
        )
        disposables.add(
            viewModel.errorResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
                binding.emailLoadingProgress.visibility = View.GONE
                binding.sendCodeButton.isClickable = true
                binding.sendCodeText.text = getString(R.string.email_send_code)
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.message, it.code))
            }
        )
    }

    override fun onDestroyView() {
        countDownTimer.cancel()
        super.onDestroyView()
    }

    /** Send: the typed current address must match; a valid, different new one gets a code. */
    fun onSendCodeClick() {
        if (binding.inputEmail.text.toString().trim() != currentEmail.normalizedEmail()) {
            ToastUtil.show(requireContext(), getString(R.string.email_enter_email_incorrect))
            binding.inputEmailBox.setBackgroundResource(R.drawable.bg_email_edit_error)
            return
        }
        val typed = binding.emailText.text.toString().trim()
        if (!typed.isValidEmail()) {
            binding.emailBox.setBackgroundResource(R.drawable.bg_email_edit_error)
            ToastUtil.show(requireContext(), getString(R.string.email_bind_email_invalid))
        } else if (typed == currentEmail) {
            ToastUtil.show(requireContext(), getString(R.string.email_enter_same_new))
        } else {
            newEmail = typed
            binding.emailLoadingProgress.visibility = View.VISIBLE
            binding.sendCodeButton.isClickable = false
            binding.sendCodeText.text = getString(R.string.email_sending_code)
            viewModel.sendCode(newEmail, codeType)
        }
    }

    companion object {
        const val defaultFlag = 0

        /** The submit button: the typed code moves the account to [newEmail]. */
        fun handleViewClick(fragment: ChangeEmailFragment, view: View) {
            val code = fragment.binding.codeInput.text.toString().trim()
            if (fragment.newEmail.isEmpty() || code.isEmpty()) return
            fragment.viewModel.changeEmail(fragment.newEmail, code, fragment.codeType)
        }
    }
}
