/*
 * Observer whose action chooses one of two screens. For the reader it passes the received list to
 * WorkScheduler with a callback bound to the fragment. For the email flow it switches between
 * three steps: entering an email, verifying a code and setting a password. Each step shows its own
 * root view, hides the others and rebinds its texts and click listeners. Null or unhandled states
 * fall through and do nothing.
 */
package app.framework.common.ui.reader_group

import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.settings.email.EmailState
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import com.novelwolf.app.R
import group.deny.app.data.worker.WorkScheduler

/**
 * With action 0, the fragment must be a WelvaNoFragment and the value a List. Any other action
 * expects a BindEmailOrForgotPwdFragment and a nullable EmailState.
 */
class WelvaNoStateObserver(val fragment: BaseFragment<*>, val action: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val readerFragment = fragment as WelvaNoFragment
                val list = value as List<Any>
                // The list goes to WorkScheduler unchanged; the callback holds the reader fragment
                // for use when the work reports back.
                WorkScheduler.dispatch(list, WelvaNoListCallback(readerFragment))
            }
            else -> {
                val emailFragment = fragment as BindEmailOrForgotPwdFragment
                when (value as EmailState?) {
                    EmailState.INPUT_EMAIL -> {
                        // The backward transition runs only when the email step is hidden, so
                        // re-emitting INPUT_EMAIL while that step is visible skips showBackward
                        // and hideBackward and only refreshes texts and listeners.
                        if (emailFragment.mInputEmailRoot.root.visibility == View.GONE) {
                            emailFragment.showBackward(emailFragment.mInputEmailRoot.root)
                            // Hide whichever later step is currently on screen
                            val previousRoot = if (emailFragment.mVerifyCodeRoot.root.visibility == View.VISIBLE) {
                                emailFragment.mVerifyCodeRoot.root
                            } else {
                                emailFragment.mSetPwdRoot.root
                            }
                            emailFragment.hideBackward(previousRoot)
                        }
                        // An mType of "bind" selects the bind wording; any other value, including
                        // null, gets the reset-password wording.
                        if (emailFragment.mType == "bind") {
                            emailFragment.mInputEmailRoot.inputEmailDes.text = emailFragment.getString(R.string.email_enter_your_email_des)
                        } else {
                            emailFragment.mInputEmailRoot.inputEmailDes.text = emailFragment.getString(R.string.email_enter_your_email_des_reset_pwd)
                        }
                        // Listeners are set again on every emission of this state and replace the
                        // earlier ones.
                        emailFragment.mInputEmailRoot.inputEmailBack.setOnClickListener(BookDetailClickListener2(emailFragment, 24))
                        val text = emailFragment.mInputEmailRoot.inputEmailEdit.text
                        // The email text is not cleared here. If the field already holds an
                        // address, for example after coming back from a later step, Next starts
                        // enabled.
                        emailFragment.mInputEmailRoot.inputEmailNext.isEnabled = !text.isNullOrEmpty()
                        emailFragment.mInputEmailRoot.inputEmailNext.setOnClickListener(TypedClickListener(emailFragment, 23))
                    }
                    EmailState.VERIFY_CODE -> {
                        // Moves forward from the email step. The password step is forced to GONE
                        // directly, with no transition, so it cannot stay visible behind the code
                        // step.
                        emailFragment.showForward(emailFragment.mVerifyCodeRoot.root)
                        emailFragment.hideForward(emailFragment.mInputEmailRoot.root)
                        emailFragment.mSetPwdRoot.root.visibility = View.GONE
                        // Submit is made clickable again, and the code input is focused and
                        // cleared, so each entry into this step starts with an empty code.
                        emailFragment.mVerifyCodeRoot.verifyCodeSubmit.isClickable = true
                        emailFragment.mVerifyCodeRoot.verifyCodeInput.requestFocus()
                        emailFragment.mVerifyCodeRoot.verifyCodeInput.text?.clear()
                        emailFragment.mVerifyCodeRoot.verifyCodeInput.setHighlightPaintColor(Color.parseColor("#FFFF6666"))
                        emailFragment.mVerifyCodeRoot.verifyCodeInput.setTextPaintColor(Color.parseColor("#FFFF6666"))
                        // The description is formatted with the result of t_2.u applied to mEmail.
                        emailFragment.mVerifyCodeRoot.verifyCodeDes.text = emailFragment.getString(
                            R.string.email_verify_code_des,
                            androidx.activity.t_2.u(emailFragment.mEmail)
                        )
                        emailFragment.mVerifyCodeRoot.verifyCodeSubmit.setOnClickListener(TaggedClickListener(emailFragment, 17))
                    }
                    EmailState.SET_PWD -> {
                        // Moves forward from the code step and forces the email step to GONE, so
                        // only the password step remains on screen.
                        emailFragment.showForward(emailFragment.mSetPwdRoot.root)
                        emailFragment.hideForward(emailFragment.mVerifyCodeRoot.root)
                        emailFragment.mInputEmailRoot.root.visibility = View.GONE
                        emailFragment.mSetPwdRoot.setPwdSubmit.isClickable = true
                        // In bind mode the description is shown under the set-password title; in
                        // any other mode the description is hidden and the new-password title is
                        // used.
                        if (emailFragment.mType == "bind") {
                            emailFragment.mSetPwdRoot.setPwdDes.visibility = View.VISIBLE
                            emailFragment.mSetPwdRoot.setPwdTitle.text = emailFragment.getString(R.string.email_set_pwd)
                        } else {
                            emailFragment.mSetPwdRoot.setPwdDes.visibility = View.GONE
                            emailFragment.mSetPwdRoot.setPwdTitle.text = emailFragment.getString(R.string.email_set_new_pwd)
                        }
                        emailFragment.mSetPwdRoot.setPwdInput.requestFocus()
                        // The input is cleared, masked again and the toggle icon reset to the
                        // hidden-password image, so each entry starts masked whatever the toggle
                        // state was before.
                        emailFragment.mSetPwdRoot.setPwdInput.text?.clear()
                        emailFragment.mSetPwdRoot.setPwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                        emailFragment.mSetPwdRoot.setPwdToggle.setImageResource(R.drawable.ic_email_input_hide_pwd)
                        emailFragment.mSetPwdRoot.setPwdToggle.setOnClickListener(MultiActionClickListener(emailFragment, 22))
                        emailFragment.mSetPwdRoot.setPwdSubmit.setOnClickListener(SwitchClickListener(emailFragment, 24))
                    }
                    else -> {
                    }
                }
            }
        }
    }


}
