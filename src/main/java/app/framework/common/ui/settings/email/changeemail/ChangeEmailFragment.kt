/*
 * Runs the change-email screen. The current address is read from the user repository, and the
 * toolbar, send, resend and submit clicks go to shared listener classes. handleViewClick turns the
 * typed code and newEmail into viewModel.changeEmail. Results arrive on the view model's subjects
 * off the main thread and are moved to it before views are touched. A successful send starts a
 * 60-second countdown on the resend button, and a successful change finishes the activity.
 * newEmail lives in the view model, and the timer is cancelled with the view.
 */
package app.framework.common.ui.settings.email.changeemail

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.injection.RepositoryProvider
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

    /**
     * Built by ChangeEmailViewModel.Factory and scoped to this fragment, so newEmail and the
     * subjects outlast a recreated view.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ChangeEmailViewModel.Factory()).get(ChangeEmailViewModel::class.java)
    }

    /** The address linked now. */
    var currentEmail = ""

    /** The address the code went to, kept by the view model, which outlives a turn of the phone. */
    var newEmail: String
        get() = viewModel.newEmail
        set(value) { viewModel.newEmail = value }

    /**
     * Passed as the type with changeEmail in handleViewClick.
     */
    val codeType = "reset_email"

    /**
     * Lazy, so it is built on the first successful send and reused; each start after another send
     * restarts the same 60-second countdown.
     */
    val countDownTimer by lazy {
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(left: Long) {
                // With no view binding present, a tick returns without touching the button.
                val button = viewBinding?.resendButton ?: return
                button.isEnabled = false
                // Shows whole seconds rounded up and capped at 60. For example, left = 59400 ms
                // gives 59 + 1 = 60, and left = 500 gives 0 + 1 = 1.
                button.text = getString(R.string.email_verify_resending_code, kotlin.math.min(60L, (left / 1000) + 1).toString())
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
        // The shared dispatchers hold these clicks.
        binding.toolbar.setNavigationOnClickListener(ClickDispatchListener(this, 28))
        binding.sendCodeButton.setOnClickListener(TaggedClickListener(this, 18))
        binding.resendButton.setOnClickListener(MultiActionClickListener(this, 23))
        binding.submitButton.setOnClickListener(BookDetailClickListener2(this, 25))

        // The error handler is empty, so a failed read leaves currentEmail empty and the text view
        // as it was.
        disposables.add(
            RepositoryProvider.getUserRepository().rxUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentEmail = it.email
                    binding.currentEmailText.text = it.email
                }, { })
        )
        // A sent code restores the send button's idle look, just as the error path does, and
        // starts the resend countdown.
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
                // A successful change ends the flow by finishing the host activity, after the
                // toast is queued.
                requireActivity().finish()
            }
        )
        // Any failure, of a send or a change, resets the send button and shows the server's
        // message through Errors.errorMessage.
        disposables.add(
            viewModel.errorResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
                binding.emailLoadingProgress.visibility = View.GONE
                binding.sendCodeButton.isClickable = true
                binding.sendCodeText.text = getString(R.string.email_send_code)
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.message, it.code))
            }
        )
    }

    /**
     * Cancelling here stops ticks once the view is gone; a send in a new view starts the timer
     * again.
     */
    override fun onDestroyView() {
        countDownTimer.cancel()
        super.onDestroyView()
    }

    companion object {
        const val defaultFlag = 0

        /** The submit button: the typed code moves the account to [newEmail]. */
        fun handleViewClick(fragment: ChangeEmailFragment, view: View) {
            // The code is trimmed. If no address is held in newEmail yet, or the code is empty,
            // nothing is sent.
            val code = fragment.binding.codeInput.text.toString().trim()
            if (fragment.newEmail.isEmpty() || code.isEmpty()) return
            fragment.viewModel.changeEmail(fragment.newEmail, code, fragment.codeType)
        }
    }
}
